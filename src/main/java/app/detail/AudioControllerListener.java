/*
 * Receives audio-control clicks; AudioControllerFragment binds itself as the implementation.
 */
package app.detail;

public interface AudioControllerListener {

    void onPlayClicked();

    void onPlaybackStateChanged(int state);
}
