/*
 * Click handlers bound from the audio player layout for play and pause requests.
 */
package jp.telreno.android.player;

public interface PlaybackControls {
    void onPlayClicked();
    void onPauseRequested();
}
