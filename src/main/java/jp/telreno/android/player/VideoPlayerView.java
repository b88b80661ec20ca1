/*
 * Hosts an ExoPlayer HLS player inside a ConstraintLayout: it builds and tears down the player,
 * shows and hides the control overlay, and hands playback to a Google Cast device when a cast
 * session connects. startStream first checks the cast state and takes audio focus through
 * AudioFocusHelper, then builds a player whose bitrate caps follow the active network. Player and
 * seek-bar callbacks write state, position and buffered values into the bound PlaybackState and
 * report play, pause, completion and bitrate changes to the PlaybackTracker. releaseAll is the
 * teardown used by errors, focus loss, cast connection, pause-and-save and window detach. The
 * stream URL, start position and auto-play flag survive view recreation through SavedState and are
 * reused by resumePlayback, while subclasses supply the abstract hooks for cast, error, speed,
 * caption and fullscreen handling.
 */
package jp.telreno.android.player;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;

import com.google.android.gms.cast.MediaInfo;

import app.binding.PlayerControlsBinding2;
import app.binding.ViewBaseBinding;

import app.playback.CastManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.or.evnedor.nhkworld.tv.R;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;

import com.annimon.stream.Stream;

import app.repository.UserSettings;

import playback.tracking.PlaybackTracker;
import playback.tracking.PlayerInfo;
import playback.tracking.TrackerSession;
import playback.tracking.VideoPlaybackTracker;

import app.binding2.AudioFocusHelper;
import app.binding2.PlayServicesChecker;

import app.model.PlaybackState;

/**
 * Base video player layout.
 * <p>
 * Takes care of below
 *
 * <ul>
 * <li/>Preparing the player instance for the video player stack.
 * <li/>Restoring and storing the player states when the view is recreated.
 * <li/>Interacting with user
 * </ul>
 */
public abstract class VideoPlayerView extends ConstraintLayout implements
    PlayerCallbacks,
    SeekBar.OnSeekBarChangeListener,
    AudioFocusHelper.FocusCallback,
    PlayerInfo {

    private static final String TAG = VideoPlayerView.class.getSimpleName();
    /**
     * Created while the constructor runs, before any other method can be called, so most binding
     * accesses below do not check it for null.
     */
    private PlayerControlsBinding2 binding;
    protected TrackerSession trackerSession;
    protected PlaybackTracker playbackTracker;
    protected UserSettings preferences;
    /**
     * Null whenever no stream is prepared; releasePlayer sets it back to null, so methods that
     * touch it check for null first.
     */
    ExoPlayer player;
    /**
     * Null until setViewModel is called; methods that write playback state into it return early
     * while it is null.
     */
    private PlaybackState viewModel;
    Context context;
    private String streamUrl; // Last requested stream url
    /**
     * Milliseconds handed to setMediaItem by the next startStream; 0 means the player's default
     * start position.
     */
    private long startPosition;
    /**
     * Whether the next startStream plays at once; pauseAndSaveState sets it to false and a new URL
     * sets it back to true.
     */
    private boolean startAutoPlay = true;
    /**
     * Speed factor reapplied to the player each time its available commands change; 1.0 is normal
     * speed.
     */
    float playbackSpeed;
    private CastManager castManager; // Cast manager for this device
    private boolean seeking;
    /**
     * Set by attachCastListener and cleared by detachCastListener; cast state callbacks are
     * ignored while it is false.
     */
    private boolean attached;
    /**
     * Lets hideCastOverlay act only after a showCastOverlay, so repeated disconnect events call
     * onCastConnectionChanged(false) just once.
     */
    private boolean overlayShown;
    private int playbackErrorCount;
    // Local playback position to hand over to the cast receiver
    private long pendingCastPosition;
    /**
     * Set by onTransientLoss when the player was playing as focus went away; onGain resumes only
     * while it is set, and startCastRequest clears it for each new stream.
     */
    private boolean resumeAfterCast;
    /**
     * Taken from the PlaybackState in setViewModel; while false, requests to show the caption
     * button are ignored.
     */
    boolean closedCaptionAvailable = false;
    /**
     * Selects live behaviour: the seek group and speed button stay hidden, no position is saved or
     * tracked as play, and play/pause stops the stream.
     */
    private boolean isLive;
    /**
     * Period of the position updater, 400 ms.
     */
    private final long uiUpdateIntervalMs = TimeUnit.MILLISECONDS.toMillis(400L);
    /**
     * Ten seconds in milliseconds, used in preparePlayer as both the seek-back and seek-forward
     * increment.
     */
    private final long controlsHideDelayMs = TimeUnit.SECONDS.toMillis(10L);
    /**
     * Reused on every onMeasure so that measuring does not allocate new metrics objects.
     */
    private final DisplayMetrics displayMetrics = new DisplayMetrics();
    private final DisplayMetrics realDisplayMetrics = new DisplayMetrics();

    private final WindowManager windowManager;
    /**
     * Bound to the looper of the thread that constructs the view; it runs the position updater and
     * the control auto-hide.
     */
    private final Handler handler = new Handler();

    /**
     * Kept as a field so that scheduleHideControls and cancelHideControls remove the same instance
     * that was posted.
     */
    private final Runnable hideControlsRunnable =
        () -> hideAllControls();

    //---------------------------------------------------------------------------------------------
    // Callbacks
    // ---------------------------------------------------------------------------------------------

    /**
     * Analytics listener to notify the playbackTracker about video format changes.
     */
    private final AnalyticsListener analyticsListener = new AnalyticsListener() {
        @Override
        public void onVideoInputFormatChanged(
            AnalyticsListener.EventTime eventTime,
            Format format,
            DecoderReuseEvaluation decoderCounters) {
            // Reached whenever the video input format changes, for example when adaptive streaming
            // switches to a rendition with another bitrate.
            notifyPresenterBitrate();
        }
    };

    // Respond to cast device state change and update the view accordingly
    private final CastStateListener castStateListener = new CastStateListener() {
        // Whether local playback was running when the cast session started connecting
        private boolean wasPlaying = false;

        // wasPlaying lives across calls: CONNECTING stores it and returns early, so the CONNECTED
        // event that follows can still read it.
        @Override
        public void onCastStateChanged(int state) {
            // Events that arrive while detached are dropped completely, including the status text
            // update.
            if (!attached) {
                return;
            }
            // The status text is refreshed before any overlay change, for every state including
            // ones not handled below.
            setCastStateMessage(state);
            switch (state) {
                case CastState.NO_DEVICES_AVAILABLE:
                    // fall through
                case CastState.NOT_CONNECTED:
                    // Show local player overlay
                    hideCastOverlay();
                    break;
                case CastState.CONNECTING:
                    // Show cast player overlay
                    wasPlaying = hasPlayer() && !isLive;
                    if (wasPlaying) {
                        // Keep current playback position to hand over to the cast receiver
                        pendingCastPosition = player.getCurrentPosition();
                    }
                    // releaseAll nulls the player, so the position has to be read before this
                    // call.
                    releaseAll();
                    showCastOverlay();
                    // Returns instead of breaking so the reset of wasPlaying below is skipped and
                    // CONNECTED can use it.
                    return;
                case CastState.CONNECTED:
                    showCastOverlay();
                    if (wasPlaying) {
                        // Continue on the cast device only when we were watching local player
                        // immediately before.
                        tryHandleCastState();
                    }
                    break;
                default:
                    // Unhandled states also return, leaving wasPlaying as it was.
                    return;
            }
            // Cleared after disconnect or after a handled connect, so a later connect with no
            // local playback before it does not trigger a handover.
            wasPlaying = false;
        }
    };

    private final Player.Listener playerListener =
        new Player.Listener() {

            @Override
            public void onEvents(Player eventPlayer, Player.Events events) {
                // Keeps the default behaviour of the interface before adding the speed reapply
                // below.
                Player.Listener.super.onEvents(eventPlayer, events);
                if (events.contains(Player.EVENT_AVAILABLE_COMMANDS_CHANGED)) {
                    if (player == null) return;
                    player.setPlaybackParameters(new PlaybackParameters(playbackSpeed));
                }
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                switch (playbackState) {
                    // READY can be reached again after buffering or a seek, so the caption
                    // language, button visibility and saved values are applied again each time.
                    case Player.STATE_READY:
                        setViewModelState(PlaybackState.PlayState.Prepared);
                        saveViewModelPosition();
                        applyClosedCaptionLanguage();
                        setClosedCaptionButtonVisible(closedCaptionAvailable);
                        updateControls(true);
                        break;
                    // The seek group is hidden and the screen may turn off; the completion hook
                    // runs last, after the tracker is told.
                    case Player.STATE_ENDED:
                        setFfRwControllerButtonVisible(false);
                        setViewModelState(PlaybackState.PlayState.Complete);
                        playbackTracker.trackComplete();
                        binding.playerView.setKeepScreenOn(false);
                        onPlaybackEnded();
                        break;
                }
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                // The screen stays on only while playback is requested, so a paused player lets
                // the display sleep.
                binding.playerView.setKeepScreenOn(playWhenReady);
            }

            @Override
            public void onPlayerError(PlaybackException playbackError) {
                // Any playback error tears the player down and leaves the next step to
                // onPlaybackError.
                resetPlayback();
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // Position updates start only for seekable media, because a non-seekable item has
                // no position to show on the seek bar.
                if (isPlaying) {
                    updateControls(true);
                    binding.playerView.setKeepScreenOn(true);
                    setViewModelState(PlaybackState.PlayState.Playing);
                    if (!isLive) {
                        playbackTracker.trackPlay();
                    }
                    // The same isCurrentMediaItemSeekable() check also gates seekPlayerTo.
                    if (player != null && player.isCurrentMediaItemSeekable()) {
                        startPositionUpdates();
                    }
                } else {
                    // The ended state is excluded so that completion, already tracked in
                    // onPlaybackStateChanged, is not reported again as a pause.
                    if (player != null && player.getPlaybackState() != Player.STATE_ENDED) {
                        setViewModelState(PlaybackState.PlayState.Paused);
                        playbackTracker.trackPause();
                    }
                    // Controls are shown without an auto-hide because showControls cancels any
                    // pending hide and nothing new is scheduled.
                    stopPositionUpdates();
                    showControls();
                }
            }
        };
    /**
     * Reposts itself every 400 ms while a player exists; it stops once the player is null or when
     * stopPositionUpdates removes it.
     */
    private final Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                long curPosition = player.getCurrentPosition();
                // Passes the current position in milliseconds to the view model.
                updateViewModelPosition(curPosition);
                // run this runnable again later
                handler.postDelayed(positionUpdater, uiUpdateIntervalMs);
            }
        }
    };
    /**
     * AudioFocusHelper holding the current focus request; null when no request is held.
     */
    private AudioFocusHelper castRequest;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The initial speed is set before inflation, so the player listener never reads an unset
        // speed.
        this.playbackSpeed = 1.0f;
        // May be null; onMeasure checks for that before reading display metrics.
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        initializeDependencies(context);
    }

    // ---------------------------------------------------------------------------------------------
    // View life cycle
    // ---------------------------------------------------------------------------------------------
    private void initializeDependencies(Context context) {
        this.context = context;
        // The application context must be TelreNoPhoneApplication, or the cast throws.
        trackerSession = ((TelreNoPhoneApplication) context.getApplicationContext())
            .getAnalytics();
        preferences = ((TelreNoPhoneApplication) context.getApplicationContext())
            .getUserRepository()
            .getUserSettings();
        // The tracker receives this view as its PlayerInfo, which provides getBitrate and
        // getCurrentPositionSec.
        playbackTracker = new VideoPlaybackTracker(this);
        // Inflation comes last because it needs the context stored above.
        inflateLayout(context);
    }

    /**
     * Register for cast events and show the cast overlay when a cast device is connecting or
     * connected.
     */
    private void attachCastContext(Context context) {
        // Any earlier registration is removed first, so castStateListener is never registered
        // twice on the manager.
        releaseCastContext();
        if (castManager == null) {
            castManager = CastManager.getInstance(context);
            castManager.addCastStateListener(castStateListener);
            int castState = castManager.getCastState();
            // The current state is read at once so the overlay matches a session that was already
            // connecting or connected at attach time.
            if (castState == CastState.CONNECTING || castState == CastState.CONNECTED) {
                showCastOverlay();
            }
            setCastStateMessage(castManager.getCastState());
        }
    }

    /**
     * Use Android databinding to inflate the layout.
     */
    private void inflateLayout(Context context) {
        // Inflated with attachToRoot false and then added with addView at the end of this method,
        // once all child setup is done.
        binding = DataBindingUtil
            .inflate(LayoutInflater.from(context), R.layout.view_video_player, this, false);
        // Forces left-to-right layout so the controls keep the same order in right-to-left
        // locales.
        binding.getRoot()
            .setLayoutDirection(LAYOUT_DIRECTION_LTR);
        // Exposes this view to the layout as its player variable, which is how the layout reaches
        // the PlayerCallbacks click methods.
        binding.setPlayer(this);

        // Wire up seek bar controls
        binding.seekBar
            .setOnSeekBarChangeListener(this);

        // The media route button is added only when PlayServicesChecker reports ready; otherwise
        // the controls have no cast button.
        if (PlayServicesChecker.isReady(context)) {
            ViewBaseBinding castButton = DataBindingUtil
                .inflate(LayoutInflater.from(context), R.layout.view_media_route_button, this,
                    false);
            binding.controlsContainer
                .addView(castButton.getRoot());
            CastButtonFactory.setUpMediaRouteButton(context, (MediaRouteButton) castButton.getRoot());
        }

        // Starts from the same control state that releaseAll restores.
        resetControlVisibility();
        addView(binding.getRoot());
    }

    /**
     * Idle control state: the controls container, error group, forward button and seek group are
     * hidden, while the fullscreen toggle, ad container and previous button are shown; the caption
     * button is shown only if captions are available.
     */
    private void resetControlVisibility() {
        binding.errorGroup
            .setVisibility(View.GONE);
        binding.controlsContainer
            .setVisibility(View.GONE);
        setClosedCaptionButtonVisible(true);
        setPlaybackSpeedButtonVisible(true);
        binding.fullscreenToggle
            .setVisibility(VISIBLE);
        binding.adContainer
            .setVisibility(VISIBLE);
        binding.previousButton
            .setVisibility(VISIBLE);
        binding.forwardButton
            .setVisibility(View.GONE);
        setFfRwControllerButtonVisible(false);
    }

    // ---------------------------------------------------------------------------------------------
    // ExoPlayer setup
    // ---------------------------------------------------------------------------------------------
    private void saveViewModelPosition() {
        // Read before the null check; getDurationTime itself returns 0 when no player exists.
        long durationMs = getDurationTime();
        // Live streams, a missing player or a missing view model leave the view model untouched.
        if (player == null || viewModel == null || isLive) {
            return;
        }
        viewModel.setPosition(durationMs);
        viewModel.setBuffered(getCurrentTime());
        viewModel.setDuration(getBufferedTime());
    }

    private void preparePlayer(MediaItem streamUrl,
                               long startPositionMs,
                               boolean startAutoPlay) {
        // @formatter:off
        TrackSelectionParameters.Builder builder = applyBitrateForNetwork(
            new TrackSelectionParameters.Builder(context));
        // @formatter:on
        DefaultTrackSelector dataSourceFactory =
            new DefaultTrackSelector(context, builder.build());
        // The movie content type describes the stream to the audio system.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
            .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
            .build();

        // Seek back and forward both move by the ten-second controlsHideDelayMs.
        // setAudioAttributes gets false for audio focus handling because focus is managed through
        // AudioFocusHelper in startCastRequest, and noisy-audio handling pauses playback when the
        // audio output becomes noisy, such as on headphone unplug.
        player = new ExoPlayer
            .Builder(context)
            .setTrackSelector(dataSourceFactory)
            .setSeekBackIncrementMs(controlsHideDelayMs)
            .setSeekForwardIncrementMs(controlsHideDelayMs)
            .setAudioAttributes(audioAttributes, false)
            .setHandleAudioBecomingNoisy(true)
            .build();

        binding.playerView
            .setPlayer(player);
        binding.playerView
            .setVisibility(VISIBLE);
        // Listeners are attached before prepare so no state or format event from preparation is
        // missed.
        player.addListener(playerListener);
        player.addAnalyticsListener(analyticsListener);
        // Start from the saved position if there is one
        if (startPositionMs > 0) {
            // A positive position resumes there, for example 90000 starts at 1:30; 0 or less uses
            // the default position, which for a live item is the live edge.
            player.setMediaItem(streamUrl, startPositionMs);
        } else {
            player.setMediaItem(streamUrl);
        }
        // With false, the player prepares and shows the first frame but waits for play.
        player.setPlayWhenReady(startAutoPlay);
        player.prepare();
    }

    // ---------------------------------------------------------------------------------------------
    // Track selection
    // ---------------------------------------------------------------------------------------------

    private boolean hasPlayer() {
        return player != null;
    }

    private static boolean isTextTrackGroup(Tracks.Group group) {
        return group
            .getType() == C.TRACK_TYPE_TEXT;
    }

    /**
     * Appends each track's language in the group as it is, with no filtering of null or repeated
     * codes, and returns the group unchanged so it can serve as a map step.
     */
    private static Tracks.Group collectSubtitleTracks(List<String> subtitleList, Tracks.Group tracks) {
        for (int i = 0; i < tracks.length; i++) {
            Format format = tracks
                .getTrackFormat(i);
            subtitleList.add(format.language);
        }
        return tracks;
    }

    /**
     * If playbackTracker is set then notify it about the bitrate change.
     */
    private void notifyPresenterBitrate() {
        // The tracker may not exist yet when the first format event arrives, hence the null check.
        if (playbackTracker != null) {
            playbackTracker.trackBitrateChange();
        }
    }

    private void releaseCastRequest() {
        if (castRequest != null) {
            // Gives the focus back to the system before the helper is dropped.
            castRequest.abandonFocus();
            castRequest = null;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Player controls
    // ---------------------------------------------------------------------------------------------
    private void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Only ENDED and READY are handled; in idle or buffering state the call does nothing.
     */
    private void togglePlayPause() {
        if (player == null) {
            return;
        }
        switch (player.getPlaybackState()) {
            case Player.STATE_ENDED:
                // Handle case where player ends the playback
                player.seekTo(0L);
                break;
            case Player.STATE_READY:
                if (player.isCurrentMediaItemLive()) {
                    // For live media, resuming jumps to the default position, the live edge,
                    // instead of continuing from where it paused.
                    player.seekToDefaultPosition();
                }
                player.setPlayWhenReady(true);
                break;
            default:
                break;
        }
    }

    /**
     * Try to obtain the audio focus from system.
     *
     * @return true if request was successful
     */
    private boolean startCastRequest() {
        // A new focus request starts with no pending resume.
        resumeAfterCast = false;
        castRequest = new AudioFocusHelper(context, this);
        // On any result other than REQUEST_SUCCESS the helper is dropped and the caller stops
        // before building a player.
        if (AudioFocusHelper.CastRequestResult.REQUEST_SUCCESS != castRequest
            .requestMusicFocus()) {
            castRequest = null;
            return false;
        }
        return true;
    }

    /**
     * Check the current cast session state and verify if we should do playback.
     *
     * @return true if nothing more shall be done here otherwise continue handling this stream url
     */
    private boolean tryHandleCastState() {
        // State 3 means nothing more is done locally. State 4 loads the live URL on the cast
        // device or hands on-demand playback to onCastSessionStarted. Any other state returns
        // false, and the caller continues locally. A live stream in state 4 needs viewModel set.
        int state = castManager.getCastState();
        switch (state) {
            case CastState.CONNECTING:
                return true;
            case CastState.CONNECTED:
                if (isLive) {
                    castManager
                        .loadUrl(viewModel.getUrl());
                } else {
                    onCastSessionStarted();
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Any pending hide is removed first, so each call restarts the 3-second timer: taps at 0 s and
     * 2 s hide the controls at 5 s.
     */
    private void scheduleHideControls() {
        handler.removeCallbacks(hideControlsRunnable);
        handler
            .postDelayed(hideControlsRunnable, TimeUnit.SECONDS.toMillis(3));
    }

    private void seekPlayerTo(long positionMs) {
        if (player == null) {
            return;
        }
        // For a non-seekable item, such as some live streams, the request is silently ignored.
        if (player.isCurrentMediaItemSeekable()) {
            player.seekTo(positionMs);
        }
    }

    /**
     * Apply the closed caption language from user preferences. If no language is set then no
     * closed caption will be used.
     */
    private void applyClosedCaptionLanguage() {
        // An empty or null language from the settings disables captions through setClosedCaption.
        String language = preferences.getLanguage();
        setClosedCaption(language);
    }

    private void disableClosedCaptions() {
        if (player == null) {
            return;
        }
        // Starts from the player's current parameters so bitrate limits and other choices stay in
        // place.
        TrackSelectionParameters trackSelectionParams = player.getTrackSelectionParameters();
        // Built from the player's current track selection parameters, so other selections are
        // kept; true here is the counterpart of false in setCloseCaptionOn.
        player.setTrackSelectionParameters(trackSelectionParams
            .buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
            .build());
    }

    private TrackSelectionParameters.Builder applyBitrateForNetwork(
        TrackSelectionParameters.Builder builder) {
        ConnectivityManager manager = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the capabilities are null, and the low bitrate range is used.
        NetworkCapabilities network = manager
            .getNetworkCapabilities(manager.getActiveNetwork());
        if (network == null) {
            return applyLowBitrate(builder);
        }
        // Cellular transport selects the low cap; any other transport, such as Wi-Fi or Ethernet,
        // selects the high one.
        if (network
            .hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            // Mobile network
            return applyLowBitrate(builder);
        } else {
            return applyHighBitrate(builder);
        }
    }

    private TrackSelectionParameters.Builder applyLowBitrate(
        TrackSelectionParameters.Builder builder) {
        // Caps video at 700,000 bits per second; the floor matches the one in applyHighBitrate.
        return builder
            .setMaxVideoBitrate(700000)
            .setMinVideoBitrate(80001);
    }

    private TrackSelectionParameters.Builder applyHighBitrate(
        TrackSelectionParameters.Builder builder) {
        // Caps video at 3,000,000 bits per second with the same floor as the low range.
        return builder
            .setMaxVideoBitrate(3000000)
            .setMinVideoBitrate(80001);
    }

    // ---------------------------------------------------------------------------------------------
    // UI update helper
    // ---------------------------------------------------------------------------------------------
    private long getBufferedTime() {
        // These three getters return 0 without a player, so callers get a number even after
        // release.
        return player != null ? player.getBufferedPosition() : 0;
    }

    private long getCurrentTime() {
        return player != null ? player.getCurrentPosition() : 0L;
    }

    private long getDurationTime() {
        return player != null ? player.getDuration() : 0L;
    }

    /**
     * Pending auto-hide is cancelled first, so controls shown here stay until updateControls
     * schedules a new hide.
     */
    private void showControls() {
        cancelHideControls();
        // The error group is shown only for on-demand streams.
        if (!isLive) {
            binding.errorGroup
                .setVisibility(VISIBLE);
        }
        // The controls container appears only while showControls is set, which onSizeChanged
        // derives from a width increase.
        if (binding.getShowControls()) {
            binding.controlsContainer
                .setVisibility(VISIBLE);
        }
        setClosedCaptionButtonVisible(true);
        setPlaybackSpeedButtonVisible(true);
        binding.fullscreenToggle
            .setVisibility(VISIBLE);
        binding.adContainer
            .setVisibility(VISIBLE);
        binding.forwardButton
            .setVisibility(VISIBLE);
        // The seek group stays hidden once playback has ended; without a player it keeps its
        // current visibility.
        if (player != null && player.getPlaybackState() != Player.STATE_ENDED) {
            setFfRwControllerButtonVisible(true);
        }
    }

    /**
     * Show all control views based on current setup and conditionally hide it after certain period
     * of time if player is playing.
     */
    private void updateControls(boolean autoHide) {
        if (player == null) {
            return;
        }
        showControls();
        // Auto-hide is scheduled only while actually playing, so paused controls stay visible.
        if (autoHide && player.isPlaying()) {
            scheduleHideControls();
        }
    }

    /**
     * The first update runs 400 ms later; the runnable then keeps posting itself.
     */
    private void startPositionUpdates() {
        handler.postDelayed(positionUpdater, uiUpdateIntervalMs);
    }

    private void stopPositionUpdates() {
        handler.removeCallbacks(positionUpdater);
    }

    private void updateViewModelPosition(long positionMs) {
        if (player == null) {
            return;
        }
        PlaybackState state = viewModel;
        // Without a view model there is nowhere to write, so the update is skipped.
        if (state == null) {
            return;
        }

        state.setBuffered(positionMs);
        state.setDuration(getBufferedTime());
    }

    /**
     * Reads castManager, so a cast context must be attached; any state other than connecting or
     * connected counts as idle.
     */
    private boolean isCastSessionIdle() {
        int state = castManager.getCastState();
        return state != CastState.CONNECTING && state != CastState.CONNECTED;
    }

    /**
     * Not guarded by overlayShown, so each call, including repeated CONNECTED events, calls
     * onCastConnectionChanged(true) again.
     */
    private void showCastOverlay() {
        overlayShown = true;
        binding.fullscreenToggle
            .setVisibility(View.GONE);
        setClosedCaptionButtonVisible(false);
        setPlaybackSpeedButtonVisible(false);
        onCastConnectionChanged(true);
    }

    /**
     * The explicit HLS MIME type makes ExoPlayer use its HLS source whatever the URL ends with.
     */
    private MediaItem buildMediaItem(String url) {
        return new MediaItem
            .Builder()
            .setUri(url)
            .setMimeType("application/x-mpegURL")
            .build();
    }

    /**
     * Cast status text is shown in the elapsedTime view.
     */
    private void setCastStateMessage(int state) {
        binding.elapsedTime
            .setText(castManager
                .getStatusText(state));
    }

    private void setCloseCaptionOn(String language) {
        if (player == null) {
            return;
        }
        TrackSelectionParameters trackSelectionParams = player.getTrackSelectionParameters();
        // Turns text tracks back on and prefers the given language; the other parameters are kept
        // as they were.
        player.setTrackSelectionParameters(trackSelectionParams
            .buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false) // Enable Closed Caption
            .setPreferredTextLanguage(language)
            .build());
    }

    private void setClosedCaptionButtonVisible(boolean visible) {
        if (visible) {
            // A show request without available captions returns early and leaves the current
            // visibility, which hideAllControls and showCastOverlay may already have set to GONE.
            if (!closedCaptionAvailable) {
                return;
            }
            binding.playButton
                .setVisibility(VISIBLE);
        } else {
            binding.playButton
                .setVisibility(View.GONE);
        }
    }

    private void setFfRwControllerButtonVisible(boolean visible) {
        // For live streams the seek group is hidden whatever is asked.
        if (isLive) {
            binding.seekGroup
                .setVisibility(View.GONE);
        } else {
            binding.seekGroup
                .setVisibility(visible ? VISIBLE : View.GONE);
        }
    }

    private void setPlaybackSpeedButtonVisible(boolean visible) {
        // For live streams fullscreenButton is hidden whatever is asked.
        if (isLive) {
            binding.fullscreenButton
                .setVisibility(View.GONE);
        } else {
            binding.fullscreenButton
                .setVisibility(visible ? VISIBLE : View.GONE);
        }
    }

    private void setViewModelState(PlaybackState.PlayState state) {
        if (viewModel == null) {
            return;
        }
        viewModel.setState(state);
    }

    private void hideCastOverlay() {
        // Only undoes showCastOverlay when the overlay is up, so the first NOT_CONNECTED after a
        // connection restores the controls and later ones do nothing.
        if (overlayShown) {
            overlayShown = false;
            binding.fullscreenToggle
                .setVisibility(VISIBLE);
            setClosedCaptionButtonVisible(true);
            setPlaybackSpeedButtonVisible(true);
            onCastConnectionChanged(false);
        }
    }

    private void cancelHideControls() {
        handler.removeCallbacks(hideControlsRunnable);
    }

    private void resetPlayback() {
        // The player is gone before the subclass hook runs, so onPlaybackError sees the view in
        // its idle state.
        releaseAll();
        onPlaybackError();
        playbackErrorCount = 0;
    }

    private void releaseCastContext() {
        if (castManager != null) {
            // The listener is removed before the manager reference is dropped, so later state
            // changes no longer reach this view.
            castManager.removeCastStateListener(castStateListener);
            castManager = null;
        }
    }

    /**
     * Release ExoPlayer.
     */
    private void releasePlayer() {
        if (player == null) {
            return;
        }
        // Screen-on is cleared explicitly because onPlayWhenReadyChanged will no longer fire once
        // the listener is removed.
        binding.playerView.setKeepScreenOn(false);
        // Listeners are removed before release() is called, so nothing from the dropped instance
        // reaches this view.
        player.removeListener(playerListener);
        player.removeAnalyticsListener(analyticsListener);
        player.release();
        // The player view is hidden and unlinked before the field is nulled, so it shows no frame
        // of a released player.
        binding.playerView.setVisibility(GONE);
        binding.playerView.setPlayer(null);
        player = null;
    }

    // ---------------------------------------------------------------------------------------------
    // Base template method
    // ---------------------------------------------------------------------------------------------
    private List<String> collectClosedCaptionLanguages(Tracks trackInfo) {
        // The Stream is lazy; toList is the terminal step that makes map run, and its own result
        // is thrown away because the languages collect in subtitleList.
        List<String> subtitleList = new ArrayList<>();
        Stream
            .of(trackInfo.getGroups())
            .filter(VideoPlayerView::isTextTrackGroup)
            .map(tracks -> collectSubtitleTracks(subtitleList, tracks))
            .toList();
        return subtitleList;
    }

    /**
     * Hide all controls.
     */
    private void hideAllControls() {
        // Unlike resetControlVisibility, this also hides the fullscreen toggle, ad container and
        // previous button; it runs from the 3-second hide timer.
        binding.errorGroup
            .setVisibility(View.GONE);
        binding.controlsContainer
            .setVisibility(View.GONE);
        setClosedCaptionButtonVisible(false);
        setPlaybackSpeedButtonVisible(false);
        binding.fullscreenToggle
            .setVisibility(View.GONE);
        binding.adContainer
            .setVisibility(View.GONE);
        binding.previousButton
            .setVisibility(View.GONE);
        binding.forwardButton
            .setVisibility(View.GONE);
        setFfRwControllerButtonVisible(false);
    }

    /**
     * Called with true on every showCastOverlay and with false once per shown overlay from
     * hideCastOverlay.
     */
    abstract void onCastConnectionChanged(boolean visible);

    /**
     * Called by tryHandleCastState when a cast session is connected and the content is on-demand.
     */
    abstract void onCastSessionStarted();

    /**
     * Called after the ended state has been recorded and tracked.
     */
    abstract void onPlaybackEnded();

    /**
     * Called by resetPlayback after releaseAll, on any player error.
     */
    abstract void onPlaybackError();

    /**
     * Called by onStartClick when the cast session did not take the request.
     */
    abstract void onLocalPlayRequested();

    /**
     * Called after startStream prepares a player and when replaying from the ended state.
     */
    abstract void onPlayStarted();

    /**
     * The first step of releaseAll, run while the player still exists.
     */
    abstract void onPlaybackStopped();

    /**
     * Receives the playButton view, the one whose visibility follows caption availability.
     */
    abstract void onClosedCaptionClicked(View view);

    /**
     * Receives the fullscreenButton view, the one hidden for live streams.
     */
    abstract void onSpeedButtonClicked(View view);

    /**
     * Receives the opposite of the current showControls value, meaning the state to enter.
     */
    abstract void onFullscreenChanged(boolean fullscreenButton);

    /**
     * Reached through setClosedCaption(boolean).
     */
    abstract void setClosedCaptionTrack(boolean enabled);

    /**
     * Set playback speed.
     */
    abstract void setPlaybackSpeed(float speedFactor);

    // ---------------------------------------------------------------------------------------------
    // View lifecycle methods
    // ---------------------------------------------------------------------------------------------
    public void startStream(String contentStreamUrl) {
        // Ordering matters here: the cast check comes before audio focus, so no focus is requested
        // while the session is in state 3 or 4. It reads castManager, so attachCastListener must
        // have run first.
        if (!isCastSessionIdle()) {
            // While a cast session is connecting or connected, local playback is torn down and
            // nothing is started.
            releaseAll();
            return;
        }
        // Without audio focus no player is built and onPlayStarted is not called.
        if (!startCastRequest()) {
            // Did not acquire audio focus
            castRequest = null;
            return;
        }
        // We need to reset start position only when stream url has changed
        if (!contentStreamUrl.equals(streamUrl)) {
            startPosition = 0;
            startAutoPlay = true;
        }
        streamUrl = contentStreamUrl;
        // The URL is wrapped as an HLS media item before preparation.
        preparePlayer(
            buildMediaItem(streamUrl),
            startPosition,
            startAutoPlay);
        onPlayStarted();
    }

    /**
     * Restore the player state from previous instance and start the playback.
     */
    public void resumePlayback() {
        // The cast listener is attached before startStream because startStream and the checks it
        // makes read castManager. With an empty or null streamUrl nothing is started.
        attachCastListener();
        if (!TextUtils.isEmpty(streamUrl)) {
            startStream(streamUrl);
            // Any releaseAll inside startStream shows the previous button again, so it is hidden
            // here afterwards.
            binding.previousButton
                .setVisibility(View.GONE);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // PlaybackCallbacks
    // ---------------------------------------------------------------------------------------------
    @Override
    public void onStartClick() {
        // Reads castManager, so attachCastListener must have run.
        if (tryHandleCastState()) {
            // Not handling this stream URL here
            return;
        }

        onLocalPlayRequested();
        binding.previousButton
            .setVisibility(View.GONE);
        // Only live streams are started here from the view model URL; for on-demand content the
        // start is left to onLocalPlayRequested.
        if (isLive) {
            PlaybackState state = viewModel;
            if (state != null) {
                startStream(state.getUrl());
            }
        }
    }

    /**
     * Start listening to cast state changes.
     */
    public void attachCastListener() {
        // Set before the cast context is attached so that events delivered during attach are not
        // dropped.
        attached = true;
        attachCastContext(context);
    }

    @Override
    public void onClosedCaptionClick() {
        // Controls are shown again with a fresh auto-hide after each button press.
        onClosedCaptionClicked(binding.playButton);
        updateControls(true);
    }

    @Override
    public void onFullscreenClick() {
        // showControls is the current full screen state; the listeners take the state to enter.
        onFullscreenChanged(!binding.getShowControls());
        updateControls(true);
    }

    /**
     * Detach listener to clean up cast context and prevent memory leak.
     */
    public void detachCastListener() {
        // The listener is removed before attached is cleared, so no event is handled after this
        // returns.
        releaseCastContext();
        attached = false;
    }

    @Override
    public void onRewindClick() {
        if (player != null) {
            // Moves back by the 10-second increment set in preparePlayer; ExoPlayer keeps the
            // result inside the media, so 4 s goes to 0 s.
            player.seekBack();
        }
    }

    @Override
    public void onForwardClick() {
        if (player != null) {
            player.seekForward();
        }
    }

    @Override
    public void onPlayPauseClick() {
        // Needs both a player and a view model; otherwise the click does nothing.
        if (player == null || viewModel == null) {
            return;
        }
        int state = player.getPlaybackState();
        if (isLive) {
            // Live streams are stopped instead of paused
            releaseAll();
        } else if (state == Player.STATE_ENDED) {
            // Replay from the end counts as a new start for the subclass before rewinding to 0.
            onPlayStarted();
            player.seekTo(0L);
        } else if (state == Player.STATE_READY) {
            // In the READY state a playing stream is paused, and a paused one resumes through
            // togglePlayPause, which also jumps live media to its edge.
            if (player.isPlaying()) {
                pausePlayer();
            } else {
                togglePlayPause();
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // View lifecycle
    // ---------------------------------------------------------------------------------------------
    public void releaseAll() {
        // Order of teardown: the stop hook, player release, cancel auto-hide, restore idle
        // controls, then abandon audio focus. It can be called repeatedly, since each step checks
        // its own state.
        onPlaybackStopped();
        releasePlayer();
        cancelHideControls();
        resetControlVisibility();
        releaseCastRequest();
    }

    @Override
    public void onPlayerClick() {
        updateControls(true);
    }

    @Override
    public void onSpeedClick() {
        onSpeedButtonClicked(binding.fullscreenButton);
        updateControls(true);
    }

    /**
     * Save player states until started playing.
     */
    public void pauseAndSaveState() {
        // Cast callbacks stop first, so none can act on the player while it is saved and released.
        detachCastListener();
        if (player != null) {
            // An ended stream saves 0, so the next start begins from the top; otherwise the
            // current millisecond position is kept.
            startPosition = (player.getPlaybackState() == Player.STATE_ENDED)
                // Reset the position to 0 when playback has ended
                ? 0L
                : player.getCurrentPosition();
            // Next time when we start playback player will remember the stream state
            // we must set play=false, here
            startAutoPlay = false;
        }
        releaseAll();
    }

    // Instruct app to pause media playback.
    @Override
    public void onTransientLoss() {
        // Records whether playback was running at the moment of the loss, so that onGain resumes
        // only what this pause stopped.
        resumeAfterCast = (player != null && player.isPlaying());
        pausePlayer();
    }

    // Instruct the app (or own self) to resume media playback.
    @Override
    public void onGain() {
        if (resumeAfterCast) {
            // Resumes through togglePlayPause, which plays only in the READY state.
            togglePlayPause();
            resumeAfterCast = false;
        }
    }

    // Quit playback until next time user decides to bring it back afterwards.
    @Override
    public void onLoss() {
        // Permanent loss tears playback down, and the resume flag is cleared so a later gain does
        // nothing.
        releaseAll();
        resumeAfterCast = false;
    }

    @Override
    public int getBitrate() {
        // Format.bitrate is Format.NO_VALUE, -1, when unknown; Math.max turns that into 0, the
        // same value used without a player or format.
        if (player == null || player.getVideoFormat() == null) {
            return 0;
        }
        return Math.max(0, player.getVideoFormat().bitrate);
    }

    /**
     * Collect all closed caption language code embedded in the HLS file.
     *
     * @return list of closed caption language code
     */
    List<String> getClosedCaptionList() {
        // Without a player an empty, immutable list is returned.
        if (player == null) {
            return Collections.emptyList();
        }

        return collectClosedCaptionLanguages(player.getCurrentTracks());
    }

    // ---------------------------------------------------------------------------------------------
    // VideoCurrentPosition interface
    // ---------------------------------------------------------------------------------------------
    public long getCurrentPosition() {
        // Whole seconds, rounded down: 12345 ms gives 12.
        return getCurrentTime() / TimeUnit.SECONDS.toMillis(1L);
    }

    @Override
    public long getCurrentPositionSec() {
        // Same value as getCurrentPosition, for example 59999 ms gives 59.
        return TimeUnit.MILLISECONDS.toSeconds(getCurrentTime());
    }

    // ---------------------------------------------------------------------------------------------
    // ConstraintLayout overrides
    // ---------------------------------------------------------------------------------------------
    @Override
    protected void onDetachedFromWindow() {
        // Playback and cast registration are released when the view leaves the window.
        releaseAll();
        releaseCastContext();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (windowManager == null) {
            return;
        }
        Display display = windowManager
            .getDefaultDisplay();
        display
            .getRealMetrics(realDisplayMetrics);
        display
            .getMetrics(displayMetrics);
        // Only a non-exact height is replaced. On a portrait display a width of 1080 gives 1080 ×
        // 0.5625 = 607.5, truncated to 607; on a landscape display the real screen height is used.
        if (MeasureSpec
            .getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // 16:9 in portrait, full screen height in landscape
            int height = realDisplayMetrics.widthPixels <= realDisplayMetrics.heightPixels
                ? (int) (width * 0.5625f)
                : realDisplayMetrics.heightPixels;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        // The measure specs are used directly, and super.onMeasure then measures the children with
        // the adjusted height spec.
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // ---------------------------------------------------------------------------------------------
    // SeekBar interface
    // ---------------------------------------------------------------------------------------------
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made by code, such as bound progress updates, are ignored; only dragging by the
        // user writes a seek target.
        if (!fromUser) {
            return;
        }
        if (viewModel != null) {
            // Progress is stored as seconds; onStopTrackingTouch reads it back in milliseconds.
            viewModel
                .setSeekSecond(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
        // Position updates stop so they do not fight the thumb while it is being dragged.
        stopPositionUpdates();
        setViewModelState(PlaybackState.PlayState.Seeking);
        // Controls stay visible for the whole drag because no auto-hide is scheduled.
        updateControls(false);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seeking = false;
        if (viewModel != null) {
            long position = viewModel.getSeekPositionMs();
            // Take care of the case where users drag the thumb to the end of the seek bar
            long duration = getDurationTime();
            // A target at or past the end is pulled one second before it: with a duration of 60000
            // ms, a drop at 60000 seeks to 59000.
            if (position >= getDurationTime()) {
                position = duration - TimeUnit.SECONDS.toMillis(1L);
            }
            // Seeking from the ended state moves the position without starting playback.
            if (player != null && player.getPlaybackState() == Player.STATE_ENDED) {
                // Do not start playing right away when seeking from the ended state
                player.setPlayWhenReady(false);
            }
            seekPlayerTo(position);
        }
        updateControls(true);
    }

    // ---------------------------------------------------------------------------------------------
    // External api call
    // ---------------------------------------------------------------------------------------------
    public void setCastMediaInfo(MediaInfo mediaInfo) {
        // The saved local position is handed over once and then cleared, so a later load starts at
        // 0. castManager must be attached.
        castManager
            .loadMediaInfo(mediaInfo, pendingCastPosition);
        pendingCastPosition = 0L;
    }

    public void setCastMediaInfo(List<MediaInfo> mediaInfo) {
        // Same handover as the single-item version: the saved position goes out once and is then
        // reset to 0.
        castManager
            .loadMediaList(mediaInfo, pendingCastPosition);
        pendingCastPosition = 0L;
    }

    public void setClosedCaption(String languageCode) {
        // Null and empty both disable captions; any other code is used as the preferred text
        // language.
        if (TextUtils.isEmpty(languageCode)) {
            disableClosedCaptions();
        } else {
            setCloseCaptionOn(languageCode);
        }
    }

    public void setClosedCaption(boolean b) {
        setClosedCaptionTrack(b);
    }

    public void setViewModel(PlaybackState state) {
        // The current player and focus are released before the new state is bound, so nothing of
        // the old stream stays active.
        releaseAll();
        viewModel = state;
        // isLive takes the value of isLabelEmpty(), and caption availability takes the value of
        // isLive().
        isLive = state.isLabelEmpty();
        closedCaptionAvailable = state.isLive();
        // Binding the state lets the layout read it.
        binding.setPlayerState(state);
    }

    /**
     * Player related state which is saved and restored when the view is recreated, so the
     * playback continues from where it was left.
     */
    private static class SavedState extends BaseSavedState {
        /**
         * A ClassLoaderCreator, so the framework can pass the view's class loader; both overloads
         * build the state the same way.
         */
        public static final Creator<SavedState>
            CREATOR
            = new ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source, ClassLoader loader) {
                return new SavedState(source);
            }

            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        String streamUrl;
        long startPosition;
        boolean startAutoPlay;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Fields are read in the order writeToParcel writes them: string, long, then the boolean.
         */
        SavedState(Parcel source) {
            super(source);
            streamUrl = source.readString();
            startPosition = source.readLong();
            // The boolean format is chosen by the same SDK check as in writeToParcel, so a parcel
            // written on a device reads back correctly there.
            startAutoPlay =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    ? source
                    .readBoolean()
                    : source
                        .readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super
                .writeToParcel(out, flags);
            out
                .writeString(streamUrl);
            out
                .writeLong(startPosition);
            // Before Android Q, where Parcel has no writeBoolean, the flag is stored as a byte, 1
            // or 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                out
                    .writeBoolean(startAutoPlay);
            } else {
                out
                    .writeByte((byte) (startAutoPlay
                        ? 1
                        : 0));
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state of another type, such as one from the superclass alone, is passed on unchanged.
        if (state == null || !(state instanceof SavedState)) {
            super
                .onRestoreInstanceState(state);
        } else {
            SavedState savedState = (SavedState) state;
            super
                .onRestoreInstanceState(savedState
                    .getSuperState());
            // Only the fields are restored here; playback starts when resumePlayback is called.
            streamUrl = savedState.streamUrl;
            startPosition = savedState.startPosition;
            startAutoPlay = savedState.startAutoPlay;
        }

    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is saved inside this one so the parent's own data is restored too.
        Parcelable superState = super.onSaveInstanceState();
        SavedState state = new SavedState(superState);
        // Set saved data
        state.streamUrl = streamUrl;
        state.startPosition = startPosition;
        state.startAutoPlay = startAutoPlay;
        return state;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (binding == null) {
            return;
        }
        // showControls becomes true only when the width grows from a non-zero value: 1080 to 2400
        // sets true, while the first layout from 0 and a shrink from 2400 to 1080 set false.
        binding.setShowControls(oldw != 0
            && oldw < w);
    }
}
