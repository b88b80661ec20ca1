/*
 * Player notifications a detail screen handles: playback ready, and a request for full screen.
 */
package app.detail;

public interface PlayerCallbacks {
    void onPlaybackReady();

    void enterFullScreen();
}
