/*
 * Video player for on-demand episodes and playlist items. loadEpisode or loadPlaylistDetail builds
 * the playback model from token, id, image and caption flag, attaches the cast listener, and
 * stores the analytics id, caption language, duration and speed read later by tracking. Player
 * events go to an optional OnDemandEventListener, or to an EventListener wrapped into one. Each
 * play start closes the previous tracker session and opens one with duration and current speed.
 */
package jp.telreno.android.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import jp.telreno.android.model.ondemand.VodEpisode;
import jp.telreno.android.model.ondemand.VodPlaylistDetail;

import app.model.PlaybackState;

import com.google.android.exoplayer2.PlaybackParameters;

public class OnDemandVideoPlayer extends VideoPlayerView {

    private String ccLanguageCode;
    private String analytics;
    private OnDemandEventListener eventListener;
    /**
     * Duration handed to the tracker session; as an Integer it stays null until an item is loaded.
     */
    private Integer movieDuration;

    public OnDemandVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True only when the player's caption list includes the chosen language code.
     */
    private boolean isCaptionAvailable() {
        return getClosedCaptionList().contains(ccLanguageCode);
    }

    /**
     * Skipped when no language code was given.
     */
    private void applyCaptionLanguage(boolean isClosedCaption) {
        if (!TextUtils.isEmpty(ccLanguageCode)) {
            trackerSession.trackClosedCaption(isClosedCaption,
                                      ccLanguageCode);
        }
    }
    @Override
    void onClosedCaptionClicked(View view) {
        if (eventListener != null) {
            eventListener.onClosedCaptionClick(view);
        }
    }

    @Override
    void onPlaybackEnded() {
        if (eventListener != null) {
            eventListener.onPlaybackCompleted();
        }
    }

    @Override
    void onPlaybackError() {
        if (eventListener != null) {
            eventListener.onPlaybackError();
        }
    }

    @Override
    void onLocalPlayRequested() {
        if (eventListener != null) {
            eventListener.onPlaybackStarted();
        }
    }

    @Override
    void onSpeedButtonClicked(View view) {
        if (eventListener != null) {
            eventListener.onPlaybackSpeedClick(view);
        }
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
        if (eventListener != null) {
            eventListener.onCastSessionStarted();
        }
    }

    @Override
    void onPlayStarted() {
        // A new session opens only when a player exists and an analytics id is known.
        onPlaybackStopped();
        if (player != null && !TextUtils.isEmpty(analytics)) {
            playbackTracker
                    .trackSessionStartWithSpeed(false, analytics, movieDuration, playbackSpeed);
            trackerSession.setContentId(analytics);
        }
    }

    @Override
    void onPlaybackStopped() {
        // Runs with no flag check, so it is also called when no session is open.
        playbackTracker.releaseTracker();
        trackerSession.stop();
    }

    /**
     * Like setPlaybackSpeed, but it also reports the new speed with the analytics id. An equal
     * value is ignored entirely, and without a player only the field changes.
     */
    public void applyPlaybackSpeed(float playbackSpeed) {

        if (playbackSpeed != this.playbackSpeed) {
            this.playbackSpeed = playbackSpeed;
            trackerSession.trackPlaybackSpeed(playbackSpeed, analytics);

            if (player != null) {
                player.setPlaybackParameters(new PlaybackParameters(playbackSpeed));
                if (playbackTracker != null) {
                    playbackTracker.changePlaybackSpeed(playbackSpeed, player.isPlaying());
                }
            }
        }
    }



    /**
     * Call before play: onPlayStarted and caption handling read the analytics id, language and
     * duration stored here.
     */
    public void loadEpisode(VodEpisode episode,
                            boolean ccSupport,
                            String ccLanguageCode,
                            String token,
                            float playbackSpeed) {

        PlaybackState viewModel = PlaybackState.create(token,
                                                                  episode.getVodId(),
                                                                  episode.getImage(),
                                                                  ccSupport);
        setViewModel(viewModel);
        attachCastListener();

        analytics = episode.getAnalytics();
        this.ccLanguageCode = ccLanguageCode;
        movieDuration = episode.getMovieDuration();
        setPlaybackSpeed(playbackSpeed);

    }

    /**
     * Reports to the tracker only if an earlier call already set closedCaptionAvailable, since the
     * flag is updated after the report. Without a player nothing else happens; otherwise the track
     * is set to the language, or to null.
     */
    @Override
    void setClosedCaptionTrack(boolean isClosedCaption) {


        if (closedCaptionAvailable) {
            applyCaptionLanguage(isClosedCaption);
        }

        if (player == null) return;

        // アクティブのキャプション指定ができる状態かを確認
        if (isCaptionAvailable()) {
            closedCaptionAvailable = true;
        }



        setClosedCaption(isClosedCaption
                                 ? ccLanguageCode
                                 : null);

    }

    public void setEventListener(OnDemandEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * The playlist screen's listener, carried over to the same player events.
     */
    public void setEventListener(EventListener listener) {
        // Adapter: each of the eight callbacks goes straight to the same-named method of listener.
        setEventListener(new OnDemandEventListener() {
            @Override
            public void onPlaybackCompleted() {
                listener.onPlaybackCompleted();
            }

            @Override
            public void onPlaybackError() {
                listener.onPlaybackError();
            }

            @Override
            public void onClosedCaptionClick(View view) {
                listener.onClosedCaptionClick(view);
            }

            @Override
            public void onCastConnectionChanged(boolean isVisible) {
                listener.onCastConnectionChanged(isVisible);
            }

            @Override
            public void onFullScreenChanged(boolean isFullscreen) {
                listener.onFullScreenChanged(isFullscreen);
            }

            @Override
            public void onPlaybackStarted() {
                listener.onPlaybackStarted();
            }

            @Override
            public void onPlaybackSpeedClick(View view) {
                listener.onPlaybackSpeedClick(view);
            }

            @Override
            public void onCastSessionStarted() {
                listener.onCastSessionStarted();
            }
        });
    }

    public void resumePlayer() {
        resumePlayback();
    }

    /**
     * Without a player, the speed is only stored. With one, ExoPlayer parameters are set and the
     * tracker is told whether playback is running.
     */
    @Override
    public void setPlaybackSpeed(float speed) {

        if (speed != playbackSpeed) {
            playbackSpeed = speed;
            if (player != null) {
                player.setPlaybackParameters(new PlaybackParameters(speed));
                if (playbackTracker != null) {
                    playbackTracker.changePlaybackSpeed(speed, player.isPlaying());
                }
            }
        }
    }

    /**
     * Same setup as loadEpisode. When isPlaying is true, onStartClick is called right after loading.
     */
    public void loadPlaylistDetail(VodPlaylistDetail detail,
                                   boolean isPlaying,
                                   boolean ccSupport,
                                   String ccLanguageCode,
                                   String token,
                                   float playbackSpeed) {

        PlaybackState viewModel = PlaybackState.create(token,
                                                                  detail.getVodId(),
                                                                  detail.getImage(),
                                                                  ccSupport);
        setViewModel(viewModel);

        attachCastListener();
        analytics = detail.getAnalytics();
        this.ccLanguageCode = ccLanguageCode;
        movieDuration = Integer.valueOf(detail.getMovieDuration());
        setPlaybackSpeed(playbackSpeed);

        // onStartClick runs only after every value above is stored, so tracking sees this item's
        // values.
        if (isPlaying) {
            onStartClick();
        }
    }

    /**
     * Receiver of forwarded player events; the player null-checks it before each call, so leaving
     * it unset is allowed.
     */
    public interface OnDemandEventListener {
        void onPlaybackCompleted();

        void onPlaybackError();

        void onClosedCaptionClick(View view);

        void onCastConnectionChanged(boolean isVisible);

        void onFullScreenChanged(boolean isFullscreen);

        void onPlaybackStarted();

        void onPlaybackSpeedClick(View view);

        void onCastSessionStarted();
    }

    /**
     * Same eight events as OnDemandEventListener with different parameter names, adapted by
     * setEventListener(EventListener).
     */
    public interface EventListener {
        void onPlaybackCompleted();

        void onPlaybackStarted();

        void onPlaybackError();

        void onCastSessionStarted();

        void onCastConnectionChanged(boolean isCastConnected);

        void onClosedCaptionClick(View anchor);

        void onFullScreenChanged(boolean shouldFullscreen);

        void onPlaybackSpeedClick(View anchor);
    }
}
