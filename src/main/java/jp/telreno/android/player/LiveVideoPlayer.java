/*
 * Video player for a live stream. setup builds the playback model from a URL,
 * loadThumbnailAndAnalytics adds title, thumbnail and analytics id, and most player events go to
 * an optional LiveEventListener. An analytics session opens on play start and closes on stop, and
 * a changed analytics id during an open session closes the old session and opens one for the new
 * id. Captions use the preference language only when the stream has VTT captions, otherwise "en".
 */
package jp.telreno.android.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.model.PlaybackState;

public class LiveVideoPlayer extends VideoPlayerView {

    private PlaybackState viewModel2;
    /**
     * Whether a tracker session is open; guards trackComplete so it runs once per session.
     */
    private boolean analyticsStarted = false;
    private LiveEventListener eventListener;
    private boolean hasVttCaption;
    private String analytics;

    public LiveVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Example: a preference of "ja" without VTT captions reports "en".
     */
    private void applyCaptionLanguage(boolean visible) {
        String ccLangCode = preferences.getLanguage();
        trackerSession.trackClosedCaption(visible,
                             hasVttCaption ? ccLangCode : "en");
    }

    private void setAnalytics(String newAnalytics) {
        if (!TextUtils.isEmpty(newAnalytics)) {
            switchAnalytics(newAnalytics);
        }
    }

    /**
     * Restarts tracking only when an earlier, different id is stored and a session is open. A
     * first id or a repeat is just stored, and onPlayStarted opens the session later.
     */
    private void switchAnalytics(String newAnalytics) {

        if (!TextUtils.isEmpty(analytics) && !newAnalytics.equals(analytics)) {
            if (analyticsStarted) {
                playbackTracker.trackComplete();
                trackerSession.stop();
                playbackTracker.trackSessionStart(true,
                                                   newAnalytics,
                                                   0);
                trackerSession.setContentId(newAnalytics);
                playbackTracker.trackPlay();
            }
        }
        analytics = newAnalytics;
    }

    @Override
    void onClosedCaptionClicked(View view) {
        if (eventListener != null) {
            eventListener.onClosedCaptionClick(view);
        }
    }

    @Override
    void onPlaybackEnded() {

    }

    @Override
    void onPlaybackError() {
        if (eventListener != null) {
            eventListener.onPlaybackError();
        }
    }

    @Override
    void onLocalPlayRequested() {

    }

    @Override
    void onSpeedButtonClicked(View view) {
    }

    @Override
    void onFullscreenChanged(boolean isFullscreen) {
        if (eventListener != null) {
            eventListener.onFullScreenChanged(isFullscreen);
        }
    }

    @Override
    void onCastConnectionChanged(boolean isVisible) {
        if (eventListener != null) {
            eventListener.onCastConnectionChanged(isVisible);
        }
    }

    @Override
    void onCastSessionStarted() {

    }

    @Override
    void onPlayStarted() {
        // Closes any open session first, so repeated play starts never leave two open.
        onPlaybackStopped();
        if (!TextUtils.isEmpty(analytics)) {
            playbackTracker.trackSessionStart(true,
                                                   analytics,
                                                   0);
            trackerSession.setContentId(analytics);
            analyticsStarted = true;
            playbackTracker.trackPlay();
        }
    }

    @Override
    void onPlaybackStopped() {
        if (analyticsStarted) {
            playbackTracker.trackComplete();
            trackerSession.stop();
            analyticsStarted = false;
        }
    }

    public void setEventListener(LiveEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setHasVttCaption(boolean hasVttCaption) {
        this.hasVttCaption = hasVttCaption;
    }

    @Override
    void setPlaybackSpeed(float speed) {
        //No-Op
    }

    /**
     * Must run before loadThumbnailAndAnalytics, which writes into the model created here.
     */
    public void setup(String streamUrl) {
        viewModel2 = PlaybackState.fromUrl(streamUrl);
        setViewModel(viewModel2);
    }

    public void restartPlayback() {
        releaseAll();
    }

    public void loadThumbnailAndAnalytics(String title, String thumbnailUrl, String analytics) {
        viewModel2.setText(title, thumbnailUrl);
        setAnalytics(analytics);
    }

    @Override
    void setClosedCaptionTrack(boolean isClosedCaption) {
        // Picks the language the same way as applyCaptionLanguage; null is passed when captions
        // are not wanted.
        String ccLangCode = preferences.getLanguage();
        applyCaptionLanguage(isClosedCaption);

        ccLangCode = hasVttCaption ? ccLangCode : "en";
        setClosedCaption(isClosedCaption
                                 ? ccLangCode
                                 : null);
    }

    public interface LiveEventListener {
        void onPlaybackError();

        void onClosedCaptionClick(View view);

        void onCastConnectionChanged(boolean isOverlayVisible);

        void onFullScreenChanged(boolean isFullscreen);
    }
}
