/*
 * Layout view that shows audio play controls for one VideoModel and drives playback through
 * PlaybackController, or through CastManager while a cast session is connected. The constructor
 * inflates the layout and connects the controller callback. Window attach and detach connect and
 * release both the session and the cast listener. onStart and onStop gate cast handling through
 * isTracking. Playback states are cached in playbackState and turned into button icons only when
 * the controller's current URL is the model's URL.
 */
package jp.telreno.android.player;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import app.binding.PlayerControlsBinding;

import app.model.VideoModel;

import app.playback.CastManager;
import app.playback.PlaybackController;

import jp.or.evnedor.nhkworld.tv.R;

import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;

public class AudioPlayer extends ConstraintLayout implements PlaybackControls {

    /**
     * Last state from the controller callback; refreshPlaybackIcon reuses it when a new model is
     * set, before any new callback arrives.
     */
    private int playbackState = PlaybackStateCompat.STATE_NONE;
    /**
     * True between onStart and onStop; while false, cast state events and castCurrentMedia do
     * nothing.
     */
    private boolean isTracking = false;

    private Context context;
    private PlayerControlsBinding binding;
    private VideoModel viewModel;
    private PlaybackController sessionManager;
    private CastManager castContext;

    public AudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        inflateLayout(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // attachSession does nothing here if the constructor already connected and no detach
        // happened since, because it acts only when sessionManager is null.
        attachSession(context);
        attachCast(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both references are nulled, so the next attach looks the instances up again and
        // registers the listeners once more.
        removeCastListener();
        releaseSession();

        super.onDetachedFromWindow();
    }

    private void attachSession(Context context) {
        if (sessionManager == null) {
            sessionManager = PlaybackController.getInstance(context);
            sessionManager.connectWithListener(mediaControllerCallback);
        }
    }

    private void releaseSession() {
        if (sessionManager != null) {
            sessionManager.releaseListener(mediaControllerCallback);
            sessionManager = null;
        }
    }

    private void attachCast(Context context) {
        if (castContext == null) {
            castContext = CastManager.getInstance(context);
            castContext.addCastStateListener(castStateListener);
            // Sets the status text for the state at attach time, without waiting for a change
            // event.
            setCastStateMessageIfNeed(castContext.getCastState());
        }
    }

    private void removeCastListener() {
        if (castContext != null) {
            castContext.removeCastStateListener(castStateListener);
            castContext = null;
        }
    }

    private void inflateLayout(
            Context context) {
        this.context = context;
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                                          R.layout.view_audio_player,
                                          this,
                                          false);
        binding.setHandler(this);
        addView(binding.getRoot());
        attachSession(this.context);
    }

    private boolean isCurrentMediaLoaded() {
        if (viewModel != null) {
            return sessionManager.isCurrentUrl(viewModel.getUrl());
        }
        return false;
    }

    private void togglePlayback() {
        // A different URL starts a new stream with the model's metadata and start position; the
        // same URL just resumes.
        if (!sessionManager.isCurrentUrl(viewModel.getUrl())) {
            sessionManager.playStream(viewModel.getMediaType(),
                                      viewModel.getUrl(),
                                      viewModel.getTitle(),
                                      viewModel.getSubtitle(),
                                      viewModel.getImageUrl(),
                                      viewModel.getId(),
                                      viewModel.getSeries(),
                                      viewModel.getStartPosition());
        } else {
            sessionManager.play();
        }
    }

    private void castCurrentMedia() {
        // Local playback is stopped first, and only media type 2 is then loaded to the cast
        // device. For other types, local playback is stopped and nothing is cast.
        if (!isTracking) {
            return;
        }
        sessionManager.stop();
        int mediaType = viewModel.getMediaType();
        if (mediaType == 2) {
            castContext.loadAudio(viewModel.getUrl(),
                                  viewModel.getTitle(),
                                  viewModel.getSubtitle(),
                                  viewModel.getImageUrl());
        }
    }

    private void showAudioPlaceholder() {
        binding.castButton.setVisibility(GONE);
        binding.playButton.setVisibility(VISIBLE);
    }

    private void refreshPlaybackIcon() {
        if (isCurrentMediaLoaded()) {
            setPlaybackIcon(playbackState);
        }
    }

    /**
     * Skips until a model is set; media type 0 never gets cast status text.
     */
    private void setCastStateMessageIfNeed(int state) {
        if (viewModel == null) {
            return;
        }
        if (viewModel.getMediaType() != 0) {
            binding.castStatusText.setText(castContext.getStatusText(state));
        }
    }

    /**
     * Both branches update castButton, which becomes visible while playButton is hidden. True
     * shows ic_play tinted with player_icon; false shows icon_playaudio with the tint cleared by a
     * null list.
     */
    private void setPlayIcon(boolean isPlaying) {
        ImageView imageView;
        ColorStateList colorStateList;

        if (isPlaying) {
            binding.castButton.setImageResource(R.drawable.ic_play);
            imageView = binding.castButton;
            colorStateList = ColorStateList.valueOf(ContextCompat.getColor(context,
                                                                           R.color.player_icon));
        } else {
            binding.castButton.setImageResource(R.drawable.icon_playaudio);
            imageView = binding.castButton;
            colorStateList = null;
        }
        imageView.setImageTintList(colorStateList);
        binding.castButton.setVisibility(VISIBLE);
        binding.playButton.setVisibility(GONE);
    }

    /**
     * None, stopped, error and connecting give the untinted icon; paused and buffering give the
     * tinted ic_play; playing swaps to playButton. Other states leave the buttons as they are.
     */
    private void setPlaybackIcon(int state) {
        switch (state) {
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_STOPPED:
                setPlayIcon(false);
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                setPlayIcon(true);
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                showAudioPlaceholder();
                break;
            case PlaybackStateCompat.STATE_BUFFERING:
                setPlayIcon(true);
                break;
            case PlaybackStateCompat.STATE_ERROR:
            case PlaybackStateCompat.STATE_CONNECTING:
                setPlayIcon(false);
                break;
            default:
                break;
        }
    }

    private MediaControllerCompat.Callback mediaControllerCallback
            = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(
                PlaybackStateCompat state) {
            int currentState = state.getState();
            playbackState = currentState;
            // When another URL is loaded, the icon is reset to the untinted one, so this view does
            // not show another item's state.
            boolean isCurrentUrlLoaded = isCurrentMediaLoaded();
            if (!isCurrentUrlLoaded) {
                setPlayIcon(isCurrentUrlLoaded);
            } else {
                setPlaybackIcon(currentState);
            }
        }
    };

    private final CastStateListener castStateListener = new CastStateListener() {
        @Override
        public void onCastStateChanged(int state) {

            // Connecting stops local playback; connected hands the current model to the cast
            // device.
            if (!isTracking) {
                return;
            }
            setCastStateMessageIfNeed(state);
            switch (state) {
                case CastState.CONNECTING:
                    sessionManager.stop();
                    break;
                case CastState.CONNECTED:
                    castCurrentMedia();
                    break;
            }
        }
    };


    @Override
    public void onPlayClicked() {
        // While a session is connected, a missing model or any media type other than 0 goes to
        // castCurrentMedia and returns. Type 0 ends the cast session and falls through to local
        // playback.
        if (castContext.getCastState() == CastState.CONNECTED) {
            if (viewModel == null
                    || viewModel.getMediaType() != 0) {
                castCurrentMedia();
                return;
            } else {
                castContext.endSession();
            }
        }
        togglePlayback();
    }

    @Override
    public void onPauseRequested() {
        sessionManager.pause();
    }

    /**
     * isTracking is set before attachCast, so cast events arriving right after registration are
     * not dropped.
     */
    public void onStart() {
        isTracking = true;
        attachCast(context);
    }

    public void onStop() {
        isTracking = false;
        removeCastListener();
    }

    /**
     * Binding is updated first, then the icon is refreshed from the cached state if this model's
     * URL is current.
     */
    public void setViewModel(VideoModel video) {
        viewModel = video;
        binding.setVideo(video);
        refreshPlaybackIcon();
    }
}
