package com.adobe.mediacore;

import android.content.Context;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.adobe.mediacore.drm.DRMManager;
import com.adobe.mediacore.metadata.Metadata;
import com.adobe.mediacore.metadata.Notification;
import com.adobe.mediacore.qos.metrics.PlaybackMetrics;
import com.adobe.mediacore.system.NetworkStateReceiver;
import com.adobe.mediacore.timeline.Timeline;
import com.adobe.mediacore.timeline.advertising.CustomAdHandler;
import com.adobe.mediacore.utils.TimeRange;

import java.util.List;

/**
 * Java side of a native player peer. Most public calls forward to a native method and must run on
 * the main thread, otherwise failIfNotUIThread throws MediaPlayerException.
 */
public class MediaPlayer {

    public static final long LIVE_POINT = -2;

    private final long INTERNAL_TIMER_PERIOD = 250;    // 250 mS

    private boolean mBackgroundAudioEnabled;
    private long peerObject;
    private StatusChangeEventListener statusChangeEventListener;

    private Runnable mInternalTimer;

    private boolean mShouldStopInternalTimer;
    /**
     * Both flags are always set together by startInternalTimer and stopInternalTimer;
     * mInternalTimerRunning is what keeps a second start from doing anything.
     */
    private boolean mInternalTimerRunning;

    private ABRControlParameters mABRControlParameters = null;
    private BufferControlParameters mBufferControlParameters = null;
    private Context mContext = null;
    private TextFormat mTextFormat = null;
    private MediaPlayerPlaybackMetrics mMediaPlayerPlaybackMetrics = null;
    /**
     * Cached wrapper for the native current item. getCurrentItem rebuilds it when the native
     * handle changes, and it is cleared when playback reaches COMPLETE.
     */
    private MediaPlayerItemImpl mMediaPlayerItem = null;
    private DRMManager mDRMManager = null;
    private NetworkStateReceiver mNetworkStateReceiver = null;

    private CustomAdPlaybackHandler mCustomAdPlaybackHandler = null;
    /**
     * Native item handle seen by the previous getCurrentItem call; 0 until the first call.
     */
    private long mPrevItemPeerObj = 0;

    static {
        // The library must be loaded before any native method of this class runs. So it happens at
        // class load, before nativeInitMediaPlayer, which therefore runs once per class load.
        System.loadLibrary("AVEAndroid");
        nativeInitMediaPlayer();
    }

    private static final native void nativeInitMediaPlayer();

    /**
     * Sets the path for the local storage of MediaCore
     *
     * @param path
     */
    private static final native void nativeSetLocalStoragePath(String path);

    private native CustomAdPlaybackHandler nativeGetCustomAdView();

    /**
     * Always use AudioOutputLatency While Computing the Audio/Video Sync
     *
     * @param enabled
     */
    private native void nativeAlwaysUseAudioOutputLatency(boolean enabled);

    /**
     * Always use AC3 for playback (on supported devices)
     *
     * @param enabled
     */
    private native void nativeAlwaysUseAC3OnSupportedDevices(boolean enabled);

    /**
     * Should the Audio be played inspite of the App going in background?
     *
     * @param enabled
     */
    private native void nativeSetPlayBackgroundAudio(boolean enabled);

    private native void nativeNotifyClick();

    /**
     * is partial AdBreak Playback Preference set
     *
     * @return boolean
     */
    private native boolean nativeGetPartialAdBreakPref();

    /**
     * Sets the partial AdBreak Playback Preference
     *
     * @param partialAdPref
     */

    private native void nativeSetPartialAdBreakPref(boolean partialAdPref);

    private native long nativeGetDRMManager();

    private native TimeRange nativeGetPlaybackRange();

    private native TimeRange nativeGetSeekableRange();

    private native TimeRange nativeGetBufferedRange();

    /**
     * Creates a native MediaPlayer peer object
     */
    private native void nativeCreateMediaPlayer(MediaPlayerView view, Context context);

    private static native void nativeFirePostedEvents();

    private native void nativeNotifyConnectionStateChanged(boolean isConnected);

    private native Timeline nativeGetTimeline();

    private native void nativeSetVolume(int volume);

    private native int nativeGetVolume();

    private native boolean nativeGetCCVisibility();


    private native void nativePrepareBuffer();

    private native long nativeGetCurrentTime();

    private native void nativeSetCCVisibility(boolean isVisible);

    private native void nativeSetCCStyle(TextFormat format);

    private native void nativeRelease();

    private native void nativeSetCustomConfiguration(String customConfiguration);

    /**
     * Sets the revenue optimization reporting level
     *
     * @param reportingLevel
     */
    private native void nativeSetRevenueOptimizationReportingLevel(String reportingLevel);

    /**
     * Gets the revenue optimization reporting level
     *
     */
    private native String nativeGetRevenueOptimizationReportingLevel();

    private native long nativeGetCurrentItem();

    private native void nativeFlushVideoDecoderOnHeaderChange(boolean value);

    /**
     * Seeks the video to the time requested.
     *
     * @param time The time to seek to
     */
    private native void nativeSeek(long time);

    private native void nativeSeekToLocal(long time);

    private native void nativeSetBufferControlParameters(long initialBufferTime, long playBufferTime);

    private native void nativeSetABRControlParameters(long initialBitRate, long minBitRate, long maxBitRate, int behavior, long minTrickPlayBitRate, long maxTrickPlayBitRate, long maxTrickPlayBandwidthUsage, double maxPlayoutRate);

    private native void nativeReplaceCurrentResource(String sourceURL, String mimeType, Metadata metadata, MediaPlayerItemConfig config, MediaPlayerView mediaPlayerView);

    private native void nativeReplaceCurrentItem(long peerObj, MediaPlayerView mediaPlayerView);

    private native void nativeRegisterCurrentItemInBackground(MediaPlayerItemConfig config);

    private native void nativeUnregisterCurrentBackgroundItem();

    private native void nativePrepareToPlay(long time);

    private native void nativePrepareToPlayToLive();

    private native int nativeGetStatus();

    private native void nativePlay();

    private native void nativePause();

    private native void nativeReset();

    private native float nativeGetRate();

    private native void nativeSetRate(float rate);

    private native void nativeSetDRMScheme(String type);

    private native void nativeRestore();

    /**
     * Suspends media playback by allowing the current item to finish loading, but does not start playback even if the current state is playing.
     * You may call play() to resume playback.
     */
    private native void nativeSuspend();

    private native void nativeFinalize();

    private native void nativeAddEventListener(String type, EventListener listener);

    private native void nativeRemoveEventListener(String type, EventListener listener);

    private native void nativeSetCurrentTimeUpdateInterval(long interval);

    private native long nativeGetCurrentTimeUpdateInterval();


    private native long nativeGetLocalTime();

    private native void nativeGetPlaybackMetrics(PlaybackMetrics metrics);

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * initialises this class. Every message, whatever it holds, only drains the native
     * posted-event queue on that thread.
     */
    static Handler mHandler = new Handler() {
        /* (non-Javadoc)
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        public void handleMessage(Message msg) {
            nativeFirePostedEvents();
        }
    };

    /**
     * Can be called from any thread. Each call queues one empty message, and each message leads to
     * one nativeFirePostedEvents call.
     */
    static void EventPosted() {
        mHandler.sendMessage(mHandler.obtainMessage());
    }

    private void startInternalTimer() {
        // A start while already running leaves both flags untouched.
        if (mInternalTimerRunning) {
            return;
        }
        mShouldStopInternalTimer = false;
        mInternalTimerRunning = true;

    }

    /**
     * Can be called when not running; it just leaves both flags in the stopped state.
     */
    private void stopInternalTimer() {
        mShouldStopInternalTimer = true;
        mInternalTimerRunning = false;

    }

    private MediaPlayerView mMediaPlayerView = null;

    public enum Visibility {

        VISIBLE,
        INVISIBLE,

    }

    public MediaPlayer(Context context) {
        // Construction off the main thread is rejected before any view or native peer exists.
        failIfNotUIThread();
        mContext = context;

        // The view is created first because the native peer receives it at creation.
        mMediaPlayerView = new MediaPlayerView(mContext, this);
        nativeCreateMediaPlayer(mMediaPlayerView, mContext);

        mDRMManager = new DRMManager(mContext);

        // Native local storage goes under the app's private files directory.
        nativeSetLocalStoragePath(context.getFilesDir().getAbsolutePath());

        statusChangeEventListener = new StatusChangeEventListener() {
            @Override
            public void onStatusChanged(MediaPlayerStatusChangeEvent event) {

                MediaPlayerStatus playbackstate = event.getStatus();
                // Keep-screen-on and the timer follow playback: on while PLAYING, off on PAUSED or
                // COMPLETE. Other statuses change neither.
                switch (playbackstate) {
                    case PAUSED:
                    case COMPLETE:
                        stopInternalTimer();
                        mMediaPlayerView.setKeepScreenOn(false);
                        // Dropping the cached item makes the next getCurrentItem build a new
                        // wrapper even if the native handle is unchanged.
                        if (playbackstate == MediaPlayerStatus.COMPLETE){
                            mMediaPlayerItem = null;
                        }
                        break;
                    case PLAYING:
                        mMediaPlayerView.setKeepScreenOn(true);
                        if (!mInternalTimerRunning) {
                            startInternalTimer();
                        }
                    // PLAYING falls through to here, which only breaks.
                    default:
                        break;
                }

            }
        };

        // This listener drives the screen and timer handling above; finalize removes it again.
        addEventListener(MediaPlayerEvent.STATUS_CHANGED, statusChangeEventListener);

        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // The receiver is registered on the given context and forwards every connectivity change
        // to the native layer.
        mNetworkStateReceiver = new NetworkStateReceiver(new MediaPlayerNetworkReceiver());
        mContext.registerReceiver(mNetworkStateReceiver, intentFilter);

    }

    class MediaPlayerNetworkReceiver implements NetworkStateReceiver.NetworkStateListener {

        @Override
        public void onConnectionStateChanged(NetworkInfo activeNetInfo, boolean isConnected) {
            String connectionState = "connected";
            if (!isConnected) {
                connectionState = "not connected";
            }
            "Connection State changed: ".concat(connectionState);
            nativeNotifyConnectionStateChanged(isConnected);

        }

    }

    /**
     * NOTE: this method needs to be called from UI thread
     * <br></br>
     * Returns a {@link Timeline} object
     *
     * @return the timeline of the current item
     * @throws MediaPlayerException with the following error codes:
     *                              <p>
     *                              ACCESS_FROM_DIFFERENT_THREAD
     */
    public Timeline getTimeline() {
        failIfNotUIThread();

        return nativeGetTimeline();
    }

    /**
     * Returns the volume of the {@link MediaPlayer}.
     *
     * @return
     */
    public float getVolume() {
        failIfNotUIThread();

        return nativeGetVolume();
    }

    /**
     * Sets the volume of the {@link MediaPlayer}.
     *
     * @throws MediaPlayerException with the following error codes:
     *                            <p>
     *                            {@value PSDKErrorCode#ACCESS_FROM_DIFFERENT_THREAD}
     */
    public void setVolume(float volume) {
        failIfNotUIThread();
        // The cast truncates toward zero, so a volume of 2.9 reaches native code as 2, and
        // getVolume then returns 2.0.
        nativeSetVolume((int) volume);
    }

    /**
     * Always use AC-3 audio for playback on devices that support it.
     *
     * @param alwaysUseAc3
     */
    public void alwaysUseAC3OnSupportedDevices(boolean alwaysUseAc3) {
        nativeAlwaysUseAC3OnSupportedDevices(alwaysUseAc3);
    }

    /**
     * Always use the audio output latency while computing the audio/video sync.
     *
     * @param alwaysUseAudioOutputLatency
     */
    public void alwaysUseAudioOutputLatency(boolean alwaysUseAudioOutputLatency) {
        nativeAlwaysUseAudioOutputLatency(alwaysUseAudioOutputLatency);
    }

    public void flushVideoDecoderOnHeaderChange(boolean shouldFlush) {
        nativeFlushVideoDecoderOnHeaderChange(shouldFlush);
    }

    /**
     * Gets the visibility of the Closed Captions.
     *
     * @return
     */
    public Visibility getCCVisibility() {
        return nativeGetCCVisibility() ? Visibility.VISIBLE : Visibility.INVISIBLE;
    }

    /**
     * To support playing back Closed Captions on the main MediaPlayer
     *
     * @param visibility Determines if the Closed Caption display will be visible or not.
     */

    public void setCCVisibility(Visibility visibility) {
        nativeSetCCVisibility(visibility == Visibility.VISIBLE);
    }

    /**
     * To support playing back Closed Captions on the main MediaPlayer
     *
     * @param textFormat CSS settings for text to be displayed.
     * @throws MediaPlayerException {@link PSDKErrorCode#ACCESS_FROM_DIFFERENT_THREAD}
     */

    public void setCCStyle(TextFormat textFormat) {
        failIfNotUIThread();

        mTextFormat = textFormat;

        nativeSetCCStyle(textFormat);
    }

    /**
     * Stops the internal timer and releases the native media player resources.
     */
    public void release() {
        // The timer flags are cleared before the thread check, so they end up stopped even when
        // the call then throws for the wrong thread.
        stopInternalTimer();
        failIfNotUIThread();
        if (mNetworkStateReceiver != null) {
            mContext.unregisterReceiver(mNetworkStateReceiver);
            mNetworkStateReceiver = null;
        }
        nativeRelease();
    }

    /**
     * Stops the internal timer and suspends media processing for the current stream.
     * Call restore() to resume.
     */
    public void suspend() {
        // As in release, the timer flags are cleared before the thread check.
        stopInternalTimer();
        failIfNotUIThread();
        nativeSuspend();
    }

    /**
     * NOTE: this method needs to be called from UI thread.
     * <p>
     * Plays back an asset or stream.
     */
    public void play() {
        failIfNotUIThread();
        nativePlay();
    }

    /**
     * NOTE: this method needs to be called from UI thread
     * <p>
     * Pauses the playback.
     */
    public void pause() {
        failIfNotUIThread();
        nativePause();
    }

    /**
     * Stops the internal timer and resets the native media player.
     *
     * @throws MediaPlayerException with the following error codes:
     *                              <p>
     *                              ACCESS_FROM_DIFFERENT_THREAD
     */
    public void reset() {
        // As in release, the timer flags are cleared before the thread check.
        stopInternalTimer();
        failIfNotUIThread();
        nativeReset();
    }

    /**
     * Restores the media processing for the current media stream.
     *
     * @throws MediaPlayerException with the following error codes:
     *                              <p>
     *                              ACCESS_FROM_DIFFERENT_THREAD
     */
    public void restore() {
        failIfNotUIThread();
        nativeRestore();
    }


    /**
     * Prepares the playback buffer.
     */
    public void prepareBuffer() {
        nativePrepareBuffer();
    }

    /**
     * NOTE: this method needs to be called from UI thread
     * <p>
     * Prepares to play from the live point.
     */
    public void prepareToPlay() {
        failIfNotUIThread();
        nativePrepareToPlayToLive();
    }


    /**
     * NOTE: this method needs to be called from UI thread
     * <p>
     * Prepares to start playback from the given time, but does not start playback.
     * You may call play() to start playback.
     */
    public void prepareToPlay(long startTime) {
        failIfNotUIThread();
        nativePrepareToPlay(startTime);
    }

    /**
     * Returns the current status of the player.
     *
     * @return {@link MediaPlayerStatus}
     */
    public MediaPlayerStatus getStatus() {
        // The native status is used as an ordinal, so native values must follow MediaPlayerStatus
        // declaration order. An out-of-range value throws ArrayIndexOutOfBoundsException.
        return MediaPlayerStatus.values()[nativeGetStatus()];
    }

    /**
     * NOTE: this method needs to be called from UI thread
     * <br></br>
     * Gets the playback rate.
     *
     * @return float number
     * @throws MediaPlayerException with the following error codes:
     *                              <p>
     *                              ACCESS_FROM_DIFFERENT_THREAD
     */
    public float getRate() {
        failIfNotUIThread();
        return nativeGetRate();
    }

    /**
     * NOTE: this method needs to be called from UI thread
     *
     * Sets the playback rate.
     *
     * @param rate ratio of playhead change along with wall clock time change
     * @throws MediaPlayerException with the following error codes:
     *                              <p>
     *                              ACCESS_FROM_DIFFERENT_THREAD
     */
    public void setRate(float rate) {
        failIfNotUIThread();
        nativeSetRate(rate);
    }

    /**
     * NOTE: this method needs to be called from UI thread
     *
     * @return the current playback time
     * @throws MediaPlayerException with the following error codes:
     *                              <p>
     *                              ACCESS_FROM_DIFFERENT_THREAD
     */
    public long getCurrentTime() {
        failIfNotUIThread();
        return nativeGetCurrentTime();
    }

    /**
     * NOTE: this method needs to be called from UI thread
     *
     * @param time       the time to seek to
     */

    public void seek(long time) {
        failIfNotUIThread();
        nativeSeek(time);
    }

    public void seekToLocal(long time) {
        failIfNotUIThread();
        nativeSeekToLocal(time);
    }

    /**
     * NOTE: this method needs to be called from UI thread
     *
     * @return the current local playback time
     * @throws MediaPlayerException with the following error codes:
     *                              <p>
     *                              ACCESS_FROM_DIFFERENT_THREAD
     */
    public long getLocalTime() {
        failIfNotUIThread();
        return nativeGetLocalTime();
    }

    public PlaybackMetrics getPlaybackMetrics() {
        failIfNotUIThread();
        // One metrics object is created lazily and reused. Each call refreshes it in place, so
        // references returned earlier also see the new values.
        if(mMediaPlayerPlaybackMetrics == null) {
            mMediaPlayerPlaybackMetrics = new MediaPlayerPlaybackMetrics();
        }

        mMediaPlayerPlaybackMetrics.update();
        return mMediaPlayerPlaybackMetrics;
    }

    class MediaPlayerPlaybackMetrics extends PlaybackMetrics {

        /**
         * Overwrites every metric field in one call.
         */
        void updateMetrics(long time, TimeRange playbackRange, TimeRange seekableRange, TimeRange bufferedRange, float frameRate,
                           long droppedFramesCount, long bitrate, long bufferTime, long bufferLength) {
            this._time = time;
            this._playbackRange = playbackRange;
            this._seekableRange = seekableRange;
            this._bufferedRange = bufferedRange;
            this._frameRate = frameRate;
            this._droppedFramesCount = droppedFramesCount;
            this._bitrate = bitrate;
            this._bufferTime = bufferTime;
            this._bufferLength = bufferLength;
        }

        @Override
        protected void doUpdate() {
            // Any exception from the native call is dropped, so getPlaybackMetrics still returns
            // the object with whatever values it already held.
            try {
                nativeGetPlaybackMetrics(this);
            }catch(Exception e){

            }
        }
    }

    /**
     * Gets the region of the media timeline that can be seeked.
     *
     * @return A {@link TimeRange}
     * @throws MediaPlayerException with the following error codes:
     *                              <p>
     *                              ACCESS_FROM_DIFFERENT_THREAD
     */

    public TimeRange getSeekableRange() {
        failIfNotUIThread();
        return nativeGetSeekableRange();
    }

    /**
     * Get the currently buffered time range of the media.
     *
     * @return TimeRange object representing the buffered range
     */
    public TimeRange getBufferedRange() {
        failIfNotUIThread();
        return nativeGetBufferedRange();
    }

    /**
     * @return the playback time range
     */
    public TimeRange getPlaybackRange() {
        failIfNotUIThread();
        return nativeGetPlaybackRange();
    }

    /**
     * NOTE: this method needs to be called from UI thread
     * <p>
     * Sets the interval of current time updates.
     *
     * @param interval - Time in millisecond
     * @throws MediaPlayerException with the following error codes:
     *                              <p>
     *                              ACCESS_FROM_DIFFERENT_THREAD
     */
    public void setCurrentTimeUpdateInterval(long interval) {
        failIfNotUIThread();
        nativeSetCurrentTimeUpdateInterval(interval);
    }


    /**
     * NOTE: this method needs to be called from UI thread
     *
     * @return the interval of current time updates.
     * Time in millisecond
     * @throws MediaPlayerException with the following error codes:<br>
     *                              <p>
     *                              ACCESS_FROM_DIFFERENT_THREAD
     */
    public long getCurrentTimeUpdateInterval() {
        failIfNotUIThread();
        return nativeGetCurrentTimeUpdateInterval();
    }

    public void addEventListener(MediaPlayerEvent type, EventListener listener) {
        nativeAddEventListener(type.getMediaPlayerEvent(), listener);
    }

    public void removeEventListener(MediaPlayerEvent type, EventListener listener) {
        nativeRemoveEventListener(type.getMediaPlayerEvent(), listener);
    }


    /**
     * Compares the calling thread's looper with the main looper. A thread without a looper gets
     * null here and also fails.
     */
    private void failIfNotUIThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new MediaPlayerException(PSDKErrorCode.ACCESS_FROM_DIFFERENT_THREAD, "Called from wrong thread.");
        }
    }

    /**
     * Passes a custom configuration string to MediaCore.
     *
     * @param userAgent The custom configuration string
     */

    public void setCustomConfiguration(String userAgent) {

        if (userAgent != null) {
            userAgent.equalsIgnoreCase("forceOMXAL");
        }


        // The thread check runs before the null check, so a wrong-thread call reports the thread
        // error even when the argument is null.
        failIfNotUIThread();

        if (userAgent == null) {
            throw new MediaPlayerException(PSDKErrorCode.NULL_POINTER, "Custom Configuration parameter cannot be null.");
        }

        nativeSetCustomConfiguration(userAgent);
    }

    /**
     * Sets the revenue optimization reporting level.
     *
     */
    public void setRevenueOptimizationReportingLevel(Notification.Type reportingLevel) {

        String reportingLevelString = null;

        // A null level throws NullPointerException at the switch. Any constant not listed returns
        // without reaching native code.
        switch (reportingLevel) {
            case INFO:
                reportingLevelString = "INFO";
                break;
            case WARNING:
                reportingLevelString = "WARNING";
                break;
            case ERROR:
                reportingLevelString = "ERROR";
                break;
            case NONE:
                reportingLevelString = "NONE";
                break;
            default:
                return;
        }
        nativeSetRevenueOptimizationReportingLevel(reportingLevelString);
    }

    /**
     * Returns a string indicating the revenue optimization reporting level.
     *
     */
    public String getRevenueOptimizationReportingLevel() {

        return nativeGetRevenueOptimizationReportingLevel();
    }

    /**
     * The {@link MediaPlayerItem} that is currently being handled by the media player.
     *
     * @return the current {@link MediaPlayerItem}
     */
    public MediaPlayerItem getCurrentItem() {
        long itemPeerObj = nativeGetCurrentItem();
        // A new wrapper is built when none is cached or the native handle differs from the
        // previous call's; otherwise the same instance is returned. For example, handles 5, 5, 7
        // give one wrapper for the first two calls and a new one for the third.
        if(mMediaPlayerItem == null || mPrevItemPeerObj!= itemPeerObj) {
            mMediaPlayerItem = new MediaPlayerItemImpl(itemPeerObj);
        }

        mPrevItemPeerObj = itemPeerObj;
        return mMediaPlayerItem;
    }

    /**
     * Notifies MediaCore of a click.
     *
     */
    public void notifyClick() {
        failIfNotUIThread();
        nativeNotifyClick();
    }

    /**
     * Returns the partial AdBreak Playback Preference
     *
     * @return
     */

    public boolean getPartialAdBreakPref() {
        return nativeGetPartialAdBreakPref();
    }

    /**
     * Sets the partial AdBreak Playback Preference
     *
     * @param partialAdPlaybackPref
     */
    public void setPartialAdBreakPref(boolean partialAdPlaybackPref) {
        nativeSetPartialAdBreakPref(partialAdPlaybackPref);
    }

    /**
     * Gets the customAdView. <br>
     *
     */
    public CustomAdView getCustomAdView() {
        // The handler is cached only once native code returns non-null. A null result makes this
        // call return null and is asked for again on the next call.
        if (mCustomAdPlaybackHandler == null) {
            CustomAdPlaybackHandler cADPlaybackHandler = nativeGetCustomAdView();
            if (cADPlaybackHandler == null) {
                return null;
            }

            mCustomAdPlaybackHandler = cADPlaybackHandler;

        }

        return mCustomAdPlaybackHandler.getCustomAdView();
    }

    public void setCustomAdTimeout(int time) {
        // With no cached handler, the first custom ad handler from the current item's advertising
        // factory is cached and used. The timeout is dropped silently when there is no item, no
        // config or no handler. The cast requires that handler to be a CustomAdPlaybackHandler.
        if(mCustomAdPlaybackHandler == null) {
            MediaPlayerItem item = getCurrentItem();
            if(item == null) {
                return;
            }

            MediaPlayerItemConfig config = item.getConfig();
            if(config == null) {
                return;
            }

            List<CustomAdHandler> customAdsHandler = config.getAdvertisingFactory().retrieveCustomAdPlaybackHandlers(item);
            if(customAdsHandler.size() > 0) {
                mCustomAdPlaybackHandler = (CustomAdPlaybackHandler)customAdsHandler.get(0);
            } else {
                return;
            }

        }

        mCustomAdPlaybackHandler.setTimeout(time);
    }

    public void disposeCustomAdView() {
        failIfNotUIThread();
        // Does nothing when no handler was ever obtained. The cached reference is kept after
        // dispose.
        if(mCustomAdPlaybackHandler != null) {
            mCustomAdPlaybackHandler.dispose();
        }
    }

    @Override
    protected void finalize() {
        mInternalTimer = null;

        // Errors from removing the listener are swallowed so that the DRM manager and the native
        // peer are still finalized.
        try {
            removeEventListener(MediaPlayerEvent.STATUS_CHANGED, statusChangeEventListener);

        } catch (Exception e) {

        }
        // The DRM manager's peer is cleared before the native peer is finalized.
        mDRMManager.setPeerObject(0);
        nativeFinalize();
    }

    Context getContext() {
        return mContext;
    }

    public void setView(MediaPlayerView view) {
        // Only later replaceCurrentItem and replaceCurrentResource calls receive this view; the
        // native peer was created with the constructor's view.
        mMediaPlayerView = view;
    }

    public MediaPlayerView getView() {
        return mMediaPlayerView;
    }
    /**
     * Sets Auto ABR control parameters.
     * @param ABRControlParameters
     */
    public void setABRControlParameters(ABRControlParameters ABRControlParameters) {
        failIfNotUIThread();
        // The thread check comes first, then null is rejected with INVALID_ARGUMENT.
        if (ABRControlParameters == null) {
            throw new MediaPlayerException(PSDKErrorCode.INVALID_ARGUMENT, "ABRControlParameters cannot be null.");
        }
        // Stored before the native call, so getABRControlParameters returns these even if the
        // native call throws.
        mABRControlParameters = ABRControlParameters;

        "Setting ABR Params initial: ".concat(Long.toString(mABRControlParameters.getInitialBitRate()))
                .concat(", min: ".concat(Long.toString(mABRControlParameters.getMinBitRate())))
                .concat(", Max: ".concat(Long.toString(mABRControlParameters.getMaxBitRate())))
                .concat(", policy: ".concat(Integer.toString(mABRControlParameters.getPolicyType())));

        nativeSetABRControlParameters(mABRControlParameters.getInitialBitRate(), mABRControlParameters.getMinBitRate(),
                                      mABRControlParameters.getMaxBitRate(), mABRControlParameters.getPolicyType(), mABRControlParameters.getMinTrickPlayBitRate(), mABRControlParameters.getMaxTrickPlayBitRate(), mABRControlParameters.getMaxTrickPlayBandwidthUsage(), mABRControlParameters.getMaxPlayoutRate());
    }

    /**
     * Sets bufer control parameters.
     * @param bufferControlParameters
     */
    public void setBufferControlParameters(BufferControlParameters bufferControlParameters) {
        failIfNotUIThread();

        if (bufferControlParameters == null) {
            throw new MediaPlayerException(PSDKErrorCode.INVALID_ARGUMENT, "BufferControlParameters cannot be null.");
        }

        nativeSetBufferControlParameters(bufferControlParameters.getInitialBufferTime(),
                                               bufferControlParameters.getPlayBufferTime());

        // Stored only after the native call returns, so a throw keeps the previous value.
        mBufferControlParameters = bufferControlParameters;
    }

    /**
     * Returns buffer control parameters. Default values are returned if parameters are not set by user.
     * @return BufferControlParameters
     */
    public BufferControlParameters getBufferControlParameters() {
        // A cached value is returned from any thread; only building the defaults needs the main
        // thread.
        if (mBufferControlParameters != null) {
            return mBufferControlParameters;
        }

        failIfNotUIThread();

        mBufferControlParameters = new BufferControlParametersBuilder().toBufferControlParameters();

        return mBufferControlParameters;
    }

    /**
     * Returns ABR control parameters. Default values are returned if parameters are not set by user.
     * @return ABRControlParameters
     */
    public ABRControlParameters getABRControlParameters() {
        // No thread check here. The defaults are built once and cached, and a later
        // setABRControlParameters replaces them.
        if(mABRControlParameters != null)
            return mABRControlParameters;

        mABRControlParameters = new ABRControlParametersBuilder().toABRControlParameters();
        return mABRControlParameters;
    }

    /**
     * Registers the current {@link MediaPlayerItem}, assigned by
     * {@link #replaceCurrentItem(MediaPlayerItem)} or
     * {@link #replaceCurrentResource(MediaResource)} to play in background.
     * Call {@link #unregisterCurrentBackgroundItem()} if the {@link MediaPlayerItem} played in backround is about to terminate
     *
     * @param mediaPlayerItemConfig
     */
    public void registerCurrentItemInBackground(MediaPlayerItemConfig mediaPlayerItemConfig) {
        nativeRegisterCurrentItemInBackground(mediaPlayerItemConfig);
    }

    /**
     * if the {@link MediaResource} has been previously registered to play in background, this method will unregister it
     */
    public void unregisterCurrentBackgroundItem() {
        nativeUnregisterCurrentBackgroundItem();
    }

    /**
     * NOTE: this method needs to be called from UI thread
     * <p>
     * Replaces the current item with the given item.
     *
     * @param item MediaPlayerItem to be assigned as current item.
     * @throws MediaPlayerException with the following error codes:
     *                              <p>
     *                              ACCESS_FROM_DIFFERENT_THREAD
     */
    public void replaceCurrentItem(MediaPlayerItem item) {
        failIfNotUIThread();
        // The item must be a MediaPlayerItemImpl; any other implementation throws
        // ClassCastException.
        nativeReplaceCurrentItem(((MediaPlayerItemImpl)item).getPeerObj(), mMediaPlayerView);
    }

    /**
     * NOTE: this method needs to be called from UI thread
     * <p>
     * Replaces the current media resource with the given one.
     *
     * @param resource the MediaResource
     * @throws MediaPlayerException with the following error codes:
     *                              <p>
     *                              {@link PSDKErrorCode#ACCESS_FROM_DIFFERENT_THREAD} if calling this method is from a different thread than the class was created on
     */
    public void replaceCurrentResource(MediaResource resource) {
        failIfNotUIThread();
        // Same as the two-argument form, with a null config.
        nativeReplaceCurrentResource(resource.getUrl(), resource.getType().getValue(), resource.getMetadata(), null, mMediaPlayerView);
    }

    /**
     * Replaces the current media resource with the given one, using the given configuration.
     *
     * @param resource Resource that contains the video URL to play
     * @param config Configuration item for the asset
     */
    public void replaceCurrentResource(MediaResource resource, MediaPlayerItemConfig config) {
        failIfNotUIThread();
        nativeReplaceCurrentResource(resource.getUrl(), resource.getType().getValue(), resource.getMetadata(), config, mMediaPlayerView);
    }

    /**
     * Sets the DRM scheme. Known schemes are normalized case-insensitively.
     *
     * @param drmScheme
     */
    public void setDRMScheme(String drmScheme) {

        // A null scheme throws NullPointerException. The two listed names are sent in lowercase
        // whatever case they arrive in, so "COM.Widevine.Alpha" becomes "com.widevine.alpha". Any
        // other string is passed on unchanged.
        if (drmScheme.equalsIgnoreCase("com.microsoft.playready")) {
            drmScheme = "com.microsoft.playready";
        } else if (drmScheme.equalsIgnoreCase("com.widevine.alpha")) {
            drmScheme = "com.widevine.alpha";
        }
        nativeSetDRMScheme(drmScheme);
    }

    /**
     * Sets whether the audio should keep playing in background.
     *
     * @param shouldPlayInBackground if true should remain playing in background else FALSE
     */
    public void enableAudioPlaybackInBackground(boolean shouldPlayInBackground) {
        failIfNotUIThread();
        mBackgroundAudioEnabled = shouldPlayInBackground;
    }

    /**
     * Returns whether the audio should keep playing in background.
     *
     * @return
     */
    public boolean isBackgroundAudioEnabled() {
        failIfNotUIThread();
        return mBackgroundAudioEnabled;
    }
}
