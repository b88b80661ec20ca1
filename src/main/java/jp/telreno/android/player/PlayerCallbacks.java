package jp.telreno.android.player;

public interface PlayerCallbacks {
    void onPrepared();
    void onStart();
    void onPause();
    void onEnd();
    void onError();
    void onSeek();
    void onRelease();
    /**
     * A no-op by default, so implementers need not override it.
     */
    default void onCompleted() {
    }
}
