/*
 * Plays an HLS audio stream through ExoPlayer behind a MediaSession. It exposes that session to
 * media browser clients and keeps a foreground media notification. A client calls play-from-URI
 * with extras built by createExtras. startPlayback then obtains audio focus, builds a fresh player
 * and tracker, and starts a 500 ms polling loop. For live media (type 0), it also starts a timer
 * that stops playback one minute after the end time. Player callbacks go through
 * onPlayerStateChanged, which updates the session state, the notification and analytics in that
 * order. Artwork is fetched by a queued worker. Intents built by createImageIntent carry the
 * bitmap back to onStartCommand, which rebuilds the metadata and the notification.
 */
package jp.telreno.android.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.binding2.AudioFocusHelper;
import app.binding2.DateUtils;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.C;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.activity.MainActivity;
import jp.telreno.android.worker.AudioNotificationImageWorker;
import jp.or.evnedor.nhkworld.tv.R;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import com.google.android.exoplayer2.audio.AudioAttributes;

import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;

import playback.tracking.AudioPlaybackTracker;
import playback.tracking.PlaybackTracker;
import playback.tracking.PlayerInfo;
import playback.tracking.TrackerSession;

public class AudioPlaybackService extends MediaBrowserServiceCompat
        implements AudioFocusHelper.FocusCallback, PlayerInfo {

    /**
     * Used as the media session's debug tag.
     */
    private static final String TAG = AudioPlaybackService.class.getSimpleName();

    /**
     * 再生位置を取得する間隔
     */
    private static final long POSITION_UPDATE_INTERVAL_MS = TimeUnit.MILLISECONDS.toMillis(500);

    /**
     * 終了時刻を過ぎたあと、猶予を待って再生を停止する
     */
    private static final long END_TIME_GRACE_MS = TimeUnit.MINUTES.toMillis(1);

    /**
     * onGetRoot returns this root to every caller; onLoadChildren answers it with an empty list
     * and any other parent ID with null.
     */
    private static final String MEDIA_ROOT_ID = "media_root_id";

    /**
     * Keys of the extras bundle that onPlayFromUri expects; createExtras writes them all, except
     * the end time when it is empty.
     */
    public static final String MEDIA_TITLE = "media_title";
    public static final String MEDIA_SUBTITLE = "media_subtitle";
    public static final String MEDIA_THUMBNAIL = "media_thumbnail";
    public static final String MEDIA_THUMBNAIL_BITMAP = "media_thumbnail_bitmap";
    public static final String MEDIA_ANALYTICS = "media_analytics";
    public static final String MEDIA_DURATION = "media_duration";

    public static final String MEDIA_TYPE = "media_type";
    public static final String MEDIA_END_TIME = "media_end_time";

    /**
     * Keys placed in the playback state's extras by updatePlaybackState, so controllers can read
     * the duration and media type.
     */
    public static final String CUSTOM_MEDIA_TYPE = "custom_media_type";
    public static final String CUSTOM_MEDIA_DURATION = "custom_media_duration";

    // *****************************************************************************************
    // 状態

    //再生にかかわるオブジェクト
    private MediaSessionCompat mediaSession;
    /**
     * Owns audio focus for the service, because the player is built with its own focus handling
     * switched off.
     */
    private AudioFocusHelper playbackHelper;
    /**
     * Null whenever nothing is loaded; startPlayback creates it and releasePlayer releases it and
     * sets it back to null.
     */
    private ExoPlayer player;
    /**
     * Per-playback tracker, created next to the player in startPlayback and replaced by
     * pausePlayback for live media.
     */
    private PlaybackTracker analytics;
    /**
     * App-wide tracker from the application object; it is started again whenever a tracked
     * playback completes or is released.
     */
    private TrackerSession sessionTracker;

    //外部からのメッセージ
    private Bundle mediaExtras;
    //メディア種別。0 はライブ
    private int mediaType;
    /**
     * For live media, scheduleEndTimer parses this with Long.parseLong, so it must hold a numeric
     * string; a null value would throw NumberFormatException.
     */
    private String mediaEndTime;

    //サービスの非同期処理に使う
    private final Handler handler = new Handler();

    //セッションが制御するアクション
    long playbackActions = PlaybackStateCompat.ACTION_PLAY
            | PlaybackStateCompat.ACTION_STOP
            | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_SEEK_TO;

    // *****************************************************************************************
    // ExoPlayer Listener

    private final AnalyticsListener formatListener = new AnalyticsListener() {
        // Each audio input format change is reported as a bitrate change. analytics is assigned
        // before the player is prepared, so it is set by the time this fires.
        @Override
        public void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format,
                      @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
            analytics.trackBitrateChange();
        }
    };

    /**
     * Set by startPlayback so the first READY state opens a tracker session; updateAnalytics
     * clears it once used.
     */
    private boolean analyticsStarted = false;
    /**
     * Remembers, across a transient focus loss, whether audio was playing, so onGain resumes only
     * in that case.
     */
    private boolean resumeAfterPause = false;

    /**
     * 再生経過時間。ライブの場合は更新ループで自前で加算する
     */
    private long playedMs = 0;

    /**
     * Each tick, on-demand media pushes the session state and copies the player position into
     * playedMs. Live media only adds 500 ms per tick while ready and playing; 10 such ticks give
     * 5,000 ms, which is 5 seconds in getCurrentPositionSec. The runnable reposts itself until
     * cancelPositionUpdates removes it.
     */
    private final Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaType != 0) {
                int playbackState = player.getPlaybackState();
                boolean playWhenReady = player.getPlayWhenReady();
                int sessionState = toSessionState(playWhenReady, playbackState);
                updatePlaybackState(sessionState);
                //計測
                playedMs = player.getCurrentPosition();
            } else {
                //ライブは再生中の経過時間を自前で加算する
                int playbackState = player.getPlaybackState();
                boolean playWhenReady = player.getPlayWhenReady();
                if (playbackState == Player.STATE_READY && playWhenReady) {
                    playedMs += POSITION_UPDATE_INTERVAL_MS;
                }
            }
            //一定間隔で繰り返す
            handler.postDelayed(positionUpdater, POSITION_UPDATE_INTERVAL_MS);
        }
    };

    /**
     * ExoPlayerの状態リスナー
     */
    private final Player.Listener playerListener = new Player.Listener() {
        /**
         * 再生状態の変化をセッションと通知に反映する
         * @param playbackState int
         */
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // The current playWhenReady is read from the player, because this callback only
            // supplies the state.
            boolean playWhenReady = player.getPlayWhenReady();
            // Qualified: Player.Listener has a default onPlayerStateChanged of the same shape.
            AudioPlaybackService.this.onPlayerStateChanged(playWhenReady, playbackState);
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            // A play/pause toggle is forwarded with STATE_READY assumed, so it maps to PLAYING or
            // PAUSED even if the player is buffering at that moment.
            AudioPlaybackService.this.onPlayerStateChanged(playWhenReady, ExoPlayer.STATE_READY);
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // The error state is published before stopPlayback releases the player and deactivates
            // the session.
            updatePlaybackState(PlaybackStateCompat.STATE_ERROR);
            stopPlayback();
            stopForeground(STOP_FOREGROUND_REMOVE);
        }
    };

    /**
     * Posted by scheduleEndTimer for live media and removed by cancelEndTimer, which releasePlayer
     * calls.
     */
    private final Runnable stopRunnable = this::stopNotification;

    // *****************************************************************************************
    // MediaBrowserServiceCompat

    @NonNull
    @Override
    public BrowserRoot onGetRoot(@NonNull String packageName, int clientUid, @Nullable Bundle rootHints) {
        return new BrowserRoot(MEDIA_ROOT_ID, null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentMediaId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        if (parentMediaId.equals(MEDIA_ROOT_ID)) {
            result.sendResult(Collections.emptyList());
        } else {
            result.sendResult(null);
        }
    }

    // *****************************************************************************************
    // Lifecycle

    @Override
    public void onCreate() {
        super.onCreate();
        // The session token must be set before browser clients can connect to the session.
        mediaSession = new MediaSessionCompat(getApplicationContext(), TAG);
        // Cast requires the application object to be TelreNoPhoneApplication.
        sessionTracker = ((TelreNoPhoneApplication) getApplicationContext()).getAnalytics();

        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder().setActions(playbackActions);
        mediaSession.setPlaybackState(stateBuilder.build());
        // Transport controls from the session and from notification media buttons all go through
        // sessionCallback.
        mediaSession.setCallback(sessionCallback);
        setSessionToken(mediaSession.getSessionToken());

        // This service is the focus callback, so focus changes arrive at onTransientLoss, onGain
        // and onLoss.
        playbackHelper = new AudioFocusHelper(this, this);
    }

    @Override
    public void onDestroy() {
        // Playback is stopped before the session is released, because stopPlayback still calls
        // mediaSession.setActive.
        stopPlayback();
        mediaSession.release();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {

        // Only intents that carry a bitmap are treated as artwork updates; everything else goes
        // straight to the superclass.
        if (null != startIntent && startIntent.hasExtra(MEDIA_THUMBNAIL_BITMAP)) {
            handleThumbnailUpdate(startIntent);
        }

        return super.onStartCommand(startIntent, flags, startId);
    }

    // *****************************************************************************************
    // MediaSession Callback

    private final MediaSessionCompat.Callback sessionCallback
            = new MediaSessionCompat.Callback() {

        @Override
        public void onPlay() {
            resumePlayback();
        }

        @Override
        public void onPlayFromUri(Uri media, Bundle extras) {
            // Extras must not be null, or requireNonNull throws. A missing type reads as 0 and is
            // treated as live; a missing end time stays null.
            mediaSession.setActive(true);
            mediaExtras = extras;
            mediaType = Objects.requireNonNull(extras).getInt(MEDIA_TYPE);
            mediaEndTime = extras.getString(MEDIA_END_TIME, null);

            startPlayback(media);
        }

        @Override
        public void onPause() {
            pausePlayback();
        }

        @Override
        public void onStop() {
            stopPlayback();
        }

        @Override
        public void onSeekTo(long position) {
            seekTo(position);

        }
    };

    // *****************************************************************************************
    // FocusCallback

    /**
     * 一時的にフォーカスを失ったときは一時停止し、再開できるよう再生中だったかを覚えておく
     */
    @Override
    public void onTransientLoss() {
        // Whether audio was playing is recorded before pausing; after the pause, isPlaying would
        // report false.
        resumeAfterPause = isPlaying();
        pausePlayback();
    }

    @Override
    public void onGain() {
        // Playback resumes only if the transient loss interrupted active playback, and the flag is
        // then cleared so a later gain does nothing.
        if (resumeAfterPause) {
            resumePlayback();
            resumeAfterPause = false;
        }
    }

    @Override
    public void onLoss() {
        // A permanent focus loss stops playback fully; there is nothing left to resume.
        stopPlayback();
        resumeAfterPause = false;
    }

    // *****************************************************************************************
    // PlayerInfo

    /**
    * 再生中の音声のビットレートを返す
    */
    @Override
    public int getBitrate() {
        // Returns 0 when no player exists or no audio format has been chosen yet.
        if (null != player && null != player.getAudioFormat()) {
            return player.getAudioFormat().bitrate;
        }
        return 0;
    }

    @Override
    public long getCurrentPositionSec() {
        // Truncates to whole seconds; for example, 1,500 ms reports 1.
        return TimeUnit.MILLISECONDS.toSeconds(playedMs);
    }

    // *****************************************************************************************
    // Media Session / Player

    private void startPlayback(Uri media) {
        //新しいURIが来たときは、プレイヤーを作り直す
        releasePlayer();

        // On a focus failure it returns with the previous player already released, so pause,
        // resume and seek do nothing until the next play request.
        AudioFocusHelper.CastRequestResult requestResult = playbackHelper.requestSpeechFocus();
        if (AudioFocusHelper.CastRequestResult.REQUEST_SUCCESS != requestResult) {
            return;
        }

        // Metadata starts without a bitmap; the artwork is filled in later by
        // handleThumbnailUpdate.
        String thumbnailUrl = null;
        if (null != mediaExtras) {
            thumbnailUrl = mediaExtras.getString(MEDIA_THUMBNAIL);
            MediaMetadataCompat metadata = buildMetadata(
                    mediaExtras.getString(MEDIA_TITLE),
                    mediaExtras.getString(MEDIA_SUBTITLE),
                    thumbnailUrl,
                    media.toString(),
                    null);
            mediaSession.setMetadata(metadata);
            int mediaType = mediaExtras.getInt(MEDIA_TYPE);
        }
        // An artwork fetch is queued only for a non-empty URL; without one, resolveArtwork falls
        // back to the logo.
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            enqueueArtworkWork(thumbnailUrl);
        }

        //プレイヤーのセットアップ
        DefaultTrackSelector dataSourceFactory = new DefaultTrackSelector(this);
        // The MIME type is fixed to HLS whatever the URI looks like.
        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(media)
                .setMimeType("application/x-mpegURL").build();
        // Passing false keeps ExoPlayer from managing audio focus, leaving that to playbackHelper.
        // Becoming-noisy handling pauses playback when audio output is unplugged.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(C.AUDIO_CONTENT_TYPE_SPEECH).build();
        player = new ExoPlayer.Builder(this)
                .setTrackSelector(dataSourceFactory)
                .setAudioAttributes(audioAttributes, false)
                .setHandleAudioBecomingNoisy(true)
                .build();
        // Both listeners are removed again in releasePlayer before the player is released.
        player.addListener(playerListener);

        player.addAnalyticsListener(formatListener);
        player.setMediaItem(mediaItem);

        //トラッキング
        analytics = new AudioPlaybackTracker(AudioPlaybackService.this);
        // Ensures the first READY state after this point starts a tracker session.
        analyticsStarted = true;

        // playWhenReady is set before prepare, so playback begins as soon as the player reaches
        // READY.
        player.setPlayWhenReady(true);
        player.prepare();

        startPositionUpdates();
        // Must run after mediaEndTime has been set by onPlayFromUri, because the live path parses
        // it here.
        scheduleEndTimer();

        //再生するときは必ずStatePlaying
        updateNotification(PlaybackStateCompat.STATE_PLAYING);
    }

    /**
     * The session is deactivated first, so any updateNotification call triggered during the
     * release returns early and no notification is posted again.
     */
    private void stopPlayback() {
        mediaSession.setActive(false);
        mediaExtras = null;
        releasePlayer();
        stopForeground(STOP_FOREGROUND_REMOVE);
        playbackHelper.abandonFocus();
    }

    private void pausePlayback() {

        // Without a player this does nothing, and no paused notification is shown.
        if (null != player) {
            player.setPlayWhenReady(false);
            //ライブの場合は計測を作り直す
            if (mediaType == 0) {
                // For live media, the paused session is closed in updateAnalytics, and a fresh
                // tracker starts the next one when playback resumes.
                analytics = new AudioPlaybackTracker(AudioPlaybackService.this);
            }

            updateNotification(PlaybackStateCompat.STATE_PAUSED);
        }
    }

    private void seekTo(long position) {
        if (null != player) {
            player.seekTo(position);
        }
    }

    private void resumePlayback() {
        if (null != player) {
            player.setPlayWhenReady(true);
            updateNotification(PlaybackStateCompat.STATE_PLAYING);
        }
    }

    // *****************************************************************************************
    // MediaMetadata

    private void enqueueArtworkWork(String artworkUrl) {
        // The unique work name with REPLACE means a new track's artwork request supersedes any
        // pending one for the previous track.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest updateArtworkRequest = new OneTimeWorkRequest.Builder(AudioNotificationImageWorker.class)
                .setInputData(AudioNotificationImageWorker.createInputData(artworkUrl))
                .setConstraints(constraints)
                .build();

        WorkManager.getInstance(getApplicationContext())
                .enqueueUniqueWork("AudioNotificationImageWorker",
                        ExistingWorkPolicy.REPLACE, updateArtworkRequest);
    }

    // *****************************************************************************************
    // Media

    /**
     * サムネイル画像の更新をサービスに渡すIntentを作成する
     */
    public static Intent createImageIntent(
            Context context, String artworkUrl, Bitmap artwork) {
        // onStartCommand recognises this intent by the bitmap extra and compares the URL against
        // the current metadata before using the bitmap.
        Intent intent = new Intent(context, AudioPlaybackService.class);
        Bundle extras = new Bundle();
        extras.putString(MEDIA_THUMBNAIL, artworkUrl);
        extras.putParcelable(MEDIA_THUMBNAIL_BITMAP, artwork);
        intent.putExtras(extras);
        return intent;
    }


    public static Bundle createExtras(int mediaType, String title, String subtitle,
                                           String thumbnailUrl, String analyticsValue, String endTime, long duration) {
        Bundle bundle = new Bundle();
        bundle.putInt(MEDIA_TYPE, mediaType);
        bundle.putString(MEDIA_TITLE, title);
        bundle.putString(MEDIA_SUBTITLE, subtitle);
        bundle.putString(MEDIA_THUMBNAIL, thumbnailUrl);
        bundle.putString(MEDIA_ANALYTICS, analyticsValue);
        bundle.putLong(MEDIA_DURATION, duration);
        // The end time is omitted when empty, so mediaEndTime reads null in onPlayFromUri.
        if (!TextUtils.isEmpty(endTime)) {
            bundle.putString(MEDIA_END_TIME, endTime);
        }
        return bundle;
    }

    /**
     * lock screen用のmetadataを作成する
     */
    private MediaMetadataCompat buildMetadata(
            String title, String subtitle, String artworkUrl, String mediaUrl, Bitmap artwork) {
        // Called with a null bitmap from startPlayback and with the fetched bitmap from
        // updateArtwork.
        MediaMetadataCompat properties = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subtitle)
                .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, artworkUrl)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, mediaUrl)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, artwork)
                .build();
        return properties;
    }

    private PendingIntent createMediaButtonIntent() {
        // Used as the notification's delete intent, so dismissing the notification sends a stop to
        // the session.
        return MediaButtonReceiver.buildMediaButtonPendingIntent(this,
                PlaybackStateCompat.ACTION_STOP);
    }

    // *****************************************************************************************
    // Notification

    private void updateNotification(int sessionState) {
        // Returns when there is no metadata or the session is inactive. This stops a late state
        // change from reposting the notification after stopPlayback.
        MediaMetadataCompat metadata = mediaSession.getController().getMetadata();
        if (null == metadata || !mediaSession.isActive()) {
            return;
        }
        String title = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
        String subtitle = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across updates.
        PendingIntent mainActivityIntent = PendingIntent
                .getActivity(AudioPlaybackService.this, 0,
                        MainActivity.createAudioNotificationIntent(
                                AudioPlaybackService.this),
                        PendingIntent.FLAG_UPDATE_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(getApplicationContext(), "playback")
                        .setContentTitle(title)
                        .setContentText(subtitle)
                        .setLargeIcon(resolveArtwork(metadata))
                        .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                                .setShowActionsInCompactView(0)
                                .setMediaSession(mediaSession.getSessionToken())
                        )
                        .setContentIntent(mainActivityIntent)
                        .setDeleteIntent(createMediaButtonIntent())
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setSmallIcon(R.drawable.app_icon_notification)
                        .setShowWhen(false);

        notificationBuilder.setColor(
                ContextCompat.getColor(AudioPlaybackService.this, R.color.notification_icon_back_color));

        NotificationCompat.Action playPause;
        // Only PLAYING shows a pause button; paused, buffering and stopped states all show play.
        // The single action is index 0 in the compact view.
        if (sessionState == PlaybackStateCompat.STATE_PLAYING) {
            playPause = new NotificationCompat.Action(R.drawable.ic_pause,
                    getResources().getString(R.string.playback_notification_pause),
                    MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_PAUSE));
        } else {
            playPause = new NotificationCompat.Action(R.drawable.ic_play,
                    getResources().getString(R.string.playback_notification_play),
                    MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_PLAY));
        }
        notificationBuilder.addAction(playPause);

        // Every update reposts the same foreground notification with ID 3, replacing the previous
        // one.
        startForeground(3, notificationBuilder.build());
    }

    /**
     * 通知に表示する画像を返す。画像が無い場合は代替画像を使う
     */
    private Bitmap resolveArtwork(MediaMetadataCompat metadata) {
        // Order of choice: the loaded bitmap, then the placeholder while a URL is still loading,
        // then the logo when there is no URL.
        Bitmap artwork = metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ART);
        String artworkUrl = metadata.getString(MediaMetadataCompat.METADATA_KEY_ART_URI);
        if (null != artwork) {
            return artwork;
        } else {
            if (null == artworkUrl) {
                artwork = drawableToBitmap(R.drawable.icn_logo_nhk);
            } else {
                artwork = drawableToBitmap(R.drawable.placeholder_img_square);
            }
        }
        return artwork;
    }

    private Bitmap drawableToBitmap(int drawableResId) {
        Drawable d = getDrawable(drawableResId);
        // Draws at the drawable's intrinsic size, which must be positive, or createBitmap throws
        // IllegalArgumentException.
        Bitmap bm = Bitmap.createBitmap(Objects.requireNonNull(d).getIntrinsicWidth(),
                d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        d.draw(canvas);
        return bm;
    }

    private void stopNotification() {
        // Runs from the live end timer. It releases the player and removes the notification, but
        // does not deactivate the session or abandon focus the way stopPlayback does.
        releasePlayer();
        stopForeground(STOP_FOREGROUND_REMOVE);
    }

    // *****************************************************************************************
    // Player

    private int toSessionState(boolean playWhenReady, int playbackState) {
        // States not listed return 0, which is PlaybackStateCompat.STATE_NONE.
        int sessionState = 0;
        switch (playbackState) {
            case Player.STATE_IDLE:
            case Player.STATE_ENDED:
                sessionState = PlaybackStateCompat.STATE_STOPPED;
                break;
            case Player.STATE_BUFFERING:
                sessionState = PlaybackStateCompat.STATE_BUFFERING;
                break;
            case Player.STATE_READY:
                sessionState = playWhenReady ? PlaybackStateCompat.STATE_PLAYING :
                        PlaybackStateCompat.STATE_PAUSED;
                break;
            default:
                break;
        }
        return sessionState;
    }

    private void releasePlayer() {
        if (null != player) {
            // Timers are cancelled and listeners detached before release, so no callback or tick
            // reaches a player that is being released.
            player.stop();

            cancelPositionUpdates();
            cancelEndTimer();

            player.removeListener(playerListener);
            player.removeAnalyticsListener(formatListener);

            player.release();
            player = null;

            //計測
            if (mediaType == 0) {
                analytics.trackComplete();
            }
            analytics.releaseTracker();
            sessionTracker.start();

            // Resets the elapsed-time counter so the next playback starts from 0.
            playedMs = 0;
        }
    }

    /**
     * Delay is the time left until the end plus a one-minute grace period. With end minus now =
     * 1,800,000 ms, the delay is 1,860,000 ms; with the end already past, it is 60,000 ms.
     */
    private void scheduleEndTimer() {
        if (mediaType == 0) {
            long now = DateUtils.getServerTime(getApplicationContext());
            long endTime = Long.parseLong(mediaEndTime);
            long delay = (now < endTime) ? (endTime - now) : 0;
            delay += END_TIME_GRACE_MS;
            handler.postDelayed(stopRunnable, delay);
        }
    }

    private void cancelEndTimer() {
        handler.removeCallbacks(stopRunnable);
    }

    /**
     * 一定間隔で再生位置を取得し、再生状態を更新する。
     */
    private void startPositionUpdates() {
        // The first tick comes 500 ms after start, not immediately.
        handler.postDelayed(positionUpdater, POSITION_UPDATE_INTERVAL_MS);
    }

    private void cancelPositionUpdates() {
        handler.removeCallbacks(positionUpdater);
    }

    /**
     * Live media never counts as ended. The media type is read from the extras, so this returns
     * false once stopPlayback has cleared them.
     */
    private boolean isMediaEnded() {
        if (null != player && null != mediaExtras) {
            int mediaType = mediaExtras.getInt(MEDIA_TYPE);
            return mediaType != 0 && player.getCurrentPosition() >= player.getDuration();
        }
        return false;
    }

    private boolean isPlaying() {
        if (null != player) {
            return (player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady());
        }
        return false;
    }

    // *****************************************************************************************
    // Analytics

    /**
     * 再生状態の変化に応じて計測を行う
     */
    private void updateAnalytics(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_READY:
                // && binds tighter than ||, so a session opens on the first READY after
                // startPlayback, or for live media on every READY while playing. That reopens live
                // sessions after each pause.
                if (this.analyticsStarted || mediaType == 0 && playWhenReady) {

                    this.analyticsStarted = false;
                    if (null != mediaExtras) {
                        int mediaType = mediaExtras.getInt(MEDIA_TYPE);
                        String analyticsValue = mediaExtras.getString(MEDIA_ANALYTICS, "");
                        // Live sessions are tracked with duration 0; on-demand uses the duration
                        // from the extras.
                        long mediaDuration = 0;
                        if (mediaType != 0) {
                            mediaDuration = mediaExtras.getLong(MEDIA_DURATION, 0);
                        }
                        sessionTracker.setContentId(analyticsValue);
                        analytics.trackSessionStart(mediaType == 0,
                                analyticsValue, mediaDuration);
                    }
                }

                if (playWhenReady) {
                    analytics.trackPlay();
                } else if (mediaType == 0) {
                    analytics.trackComplete();
                    sessionTracker.start();
                } else {
                    analytics.trackPause();
                }
                break;
            case Player.STATE_IDLE:
            case Player.STATE_ENDED:
                // IDLE or ENDED counts as completion only for on-demand media whose position has
                // reached its duration.
                if (isMediaEnded()) {
                    analytics.trackComplete();
                    sessionTracker.start();
                }
                break;
            default:
                break;
        }
    }

    // *****************************************************************************************
    // Track

    /**
     * サムネイルURLが一致する場合、画像付きのメタデータを作り直す
     */
    private MediaMetadataCompat updateArtwork(MediaMetadataCompat metadata,
                                              String artworkUrl, Bitmap artwork) {

        String title = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
        String subtitle = metadata.getString(MediaMetadataCompat
                .METADATA_KEY_DISPLAY_SUBTITLE);
        String currentArtworkUrl = metadata.getString(MediaMetadataCompat
                .METADATA_KEY_ART_URI);
        String mediaUrl = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI);

        // The bitmap is applied only if its URL still matches the current metadata, so a late
        // image for an earlier track is dropped. Two null URLs count as equal.
        if (TextUtils.equals(currentArtworkUrl, artworkUrl)) {
            metadata = buildMetadata(title, subtitle, artworkUrl, mediaUrl, artwork);
        }

        return metadata;
    }

    // *****************************************************************************************
    // Session

    /**
     * プレイヤーの状態からセッションの再生状態を更新する
     */
    private void updatePlaybackState(int sessionState) {
        Bundle bundle = new Bundle();
        // player must be non-null here; every caller runs while a player exists.
        bundle.putLong(CUSTOM_MEDIA_DURATION, player.getDuration());
        bundle.putInt(CUSTOM_MEDIA_TYPE, mediaType);
        //セッションの状態を構築
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(playbackActions)
                .setState(sessionState, player.getCurrentPosition(), player.getPlaybackParameters().speed)
                .setBufferedPosition(player.getBufferedPosition())
                .setExtras(bundle)
                .build());
    }

    private void handleThumbnailUpdate(Intent intent) {
        // Artwork arriving while the session is inactive is ignored; the notification is refreshed
        // only when a player exists to supply the state.
        if (null != mediaSession && mediaSession.isActive()) {
            Bitmap artwork = intent.getParcelableExtra(MEDIA_THUMBNAIL_BITMAP);
            String artworkUrl = intent.getStringExtra(MEDIA_THUMBNAIL);
            MediaMetadataCompat metadata = mediaSession.getController().getMetadata();
            metadata = updateArtwork(metadata, artworkUrl, artwork);
            mediaSession.setMetadata(metadata);
            if (null != player) {
                int sessionState = toSessionState(player.getPlayWhenReady(), player.getPlaybackState());
                updateNotification(sessionState);
            }
        }
    }


    // *****************************************************************************************
    // Player State

    private void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The session state and the notification are updated before analytics.
        int sessionState = toSessionState(playWhenReady, playbackState);
        updatePlaybackState(sessionState);
        updateNotification(sessionState);

        // Analytics runs before any stop, because stopPlayback releases the player and clears the
        // extras that isMediaEnded reads.
        updateAnalytics(playWhenReady, playbackState);

        //再生が終了したら停止する
        if (playbackState == Player.STATE_ENDED) {
            // Reaching ENDED stops playback fully, releasing the player and removing the
            // notification.
            stopPlayback();
        }
    }
}
