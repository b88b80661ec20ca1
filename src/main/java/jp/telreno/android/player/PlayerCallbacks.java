/*
 * Click callbacks for player controls; onSpeedClick has an empty default, so only implementers
 * that need it override it.
 */
package jp.telreno.android.player;

public interface PlayerCallbacks {
    void onStartClick();
    void onClosedCaptionClick();
    void onFullscreenClick();
    void onRewindClick();
    void onForwardClick();
    void onPlayPauseClick();
    void onPlayerClick();
    default void onSpeedClick() {
    }
}
