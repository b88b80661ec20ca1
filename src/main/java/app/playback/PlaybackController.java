package app.playback;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.service.AudioPlaybackService;

import app.repository.ConfigStorage;

import r1.f_2;

import app.binding2.NetworkUrls;

/**
 * Process-wide singleton around a media browser connection to AudioPlaybackService. Connect and
 * release calls are counted, and the connection is torn down only when the last client releases.
 */
public class PlaybackController {
    /**
     * Static, so listeners outlive a released instance and are shared by any instance created
     * later. The copy-on-write list lets callbacks iterate while listeners are added or removed.
     */
    private static final CopyOnWriteArrayList<MediaControllerCompat.a_2> listeners = new CopyOnWriteArrayList<>();

    private final Context context;
    private final ConfigStorage settings;
    private MediaBrowserCompat browser;
    private MediaControllerCompat mediaController;
    /**
     * Holds only the application context (see the constructor), so keeping it in a static field
     * does not pin an activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static PlaybackController instance = null;

    private MediaBrowserCompat.k_2 browseCallback = new MediaBrowserCompat.k_2() {
        @Override
        public void a(String parentId, List<MediaBrowserCompat.MediaItem> children) {
        }
    };
    /**
     * Number of connect calls not yet matched by a release. The browser is disconnected when this
     * drops back to zero.
     */
    private int connectCount = 0;
    /**
     * Last metadata reported by the session. It is cleared on STATE_STOPPED, so getMetadata and
     * isCurrentUrl report nothing after a stop.
     */
    private MediaMetadataCompat metadata;
    private MediaControllerCompat.a_2 controllerCallback = new MediaControllerCompat.a_2() {
        @Override
        public void d(final MediaMetadataCompat metadata) {
            // Null metadata is ignored, so the cache and listeners keep the last non-null item.
            if (metadata != null) {

                PlaybackController.this.metadata = metadata;

                String title = metadata.u(MediaMetadataCompat.METADATA_KEY_TITLE);
                String subtitle = metadata.u(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE);
                String streamUrl = metadata.u(MediaMetadataCompat.METADATA_KEY_MEDIA_URI);
                Log.d("PlaybackController", "title : " + title +" subtitle :"+subtitle+" streamUrl:"+streamUrl);

                f_2.b0(listeners.iterator()).F(listener -> listener.d(metadata));
            }
        }

        @Override
        public void e(PlaybackStateCompat state) {
            int stateValue = state.w();
            Log.d("PlaybackController", "state :" + state + " extras :" + state.j());
            if (stateValue == PlaybackStateCompat.STATE_STOPPED) {
                metadata = null;
            }
            f_2.b0(listeners.iterator()).F(listener -> listener.e(state));
        }
    };

    private final MediaBrowserCompat.c_2 connectionCallback =
            new MediaBrowserCompat.c_2() {
                @Override
                public void a() {
                    // The controller exists only after the connection callback runs; before that
                    // mediaController is null.
                    mediaController = new MediaControllerCompat(context, browser.d());
                    if (mediaController != null) {
                        mediaController.f(controllerCallback);
                        // Replays the current metadata and state through the same callback, so
                        // listeners added before the connection finished receive the initial
                        // values.
                        controllerCallback.d(mediaController.b());
                        controllerCallback.e(mediaController.c());
                    }
                    browser.f(browser.c(), browseCallback);
                }

                @Override
                public void b() {
                    super.b();
                }

                @Override
                public void c() {
                    super.c();
                }
            };

    private PlaybackController(Context context) {
        // Application context only, because the instance is held statically. The cast below
        // requires the application to be TelreNoPhoneApplication.
        this.context = context.getApplicationContext();
        this.settings = ((TelreNoPhoneApplication) this.context).getUserRepository().getConfigStorage();

        browser = new MediaBrowserCompat(
            this.context,
            new ComponentName(this.context, AudioPlaybackService.class),
            connectionCallback,
            null // optional Bundle
        );
    }

    private boolean isConnected() {
        return browser != null && browser.e();
    }

    private void sendPlay() {
        mediaController.e().a();
    }

    private void sendPause() {
        mediaController.e().b();
    }

    private void stopTransport() {
        if (mediaController != null) {
            MediaControllerCompat.e_2 transport = mediaController.e();
            if (transport != null) {
                transport.e();
            }
        }
    }

    private void seekSession(long position) {
        mediaController.e().d(position);
    }

    private void playUrl(String url, Bundle extra) {

        // Resolved the same way isCurrentUrl resolves, so the stored media URI compares equal
        // later.
        String audioUrl = NetworkUrls.resolveUrl(context, url);
        Log.d("PlaybackController", "audioUrl : " + audioUrl+" extra "+extra);

        mediaController.e().c(Uri.parse(audioUrl), extra);
    }

    private void addListener(MediaControllerCompat.a_2 listener) {
        listeners.add(listener);
    }

    private void removeListener(MediaControllerCompat.a_2 listener) {
        listeners.remove(listener);
    }

    /**
     * Null or empty input yields null. Anything else is prefixed with the configured base URL.
     */
    private String resolveUrl(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        return NetworkUrls.prefixBaseUrl(s, settings.getConfig().getUrl().getBase());
    }

    /**
     * Lazily created. Once the last connection is released the instance is cleared, and the next
     * call builds a fresh controller and browser.
     */
    public static PlaybackController getInstance(Context context) {
        if (instance == null) {
            instance = new PlaybackController(context);
        }
        return instance;
    }

    public void stop() {
        stopTransport();
    }

    public void startService() {
        context.startService(new Intent(context, AudioPlaybackService.class));
    }

    public void connect() {
        connectWithListener(null);
    }

    /**
     * The listener is registered before connecting, so it also receives the replay when the
     * connection callback fires. If already connected, it gets the current metadata and state at
     * once.
     */
    public void connectWithListener(MediaControllerCompat.a_2 listener) {

        if (listener != null) {
            addListener(listener);
        }

        connectCount++;

        if (isConnected()) {
            if (listener != null) {
                listener.d(mediaController.b());
                listener.e(mediaController.c());
            }
        } else {
            Log.d("PlaybackController", "isConnected=" + browser.e());
            // An IllegalStateException from the connect attempt is caught and ignored; the count
            // stays incremented.
            try {
                browser.a();
            } catch (IllegalStateException e){
                e.getMessage();
            }
        }
    }

    /**
     * Each release pairs with one connect or connectWithListener. At zero the browser is
     * disconnected and both the singleton and the browser are dropped.
     */
    public void release() {
        connectCount--;
        if (connectCount == 0) {
            browser.b();
            instance = null;
            browser = null;
        }
    }

    /**
     * Same counting as release, after unregistering the listener.
     */
    public void releaseListener(MediaControllerCompat.a_2 listener) {

        if (listener != null) {
            removeListener(listener);
        }

        connectCount--;
        if (connectCount == 0) {
            browser.b();
            instance = null;
            browser = null;
        }
    }

    public MediaMetadataCompat getMetadata() {
        return metadata;
    }

    /**
     * Compares the resolved URL with the cached media URI; false when no metadata is cached.
     */
    public boolean isCurrentUrl(String streamUrl) {
        if (metadata != null) {
            streamUrl = NetworkUrls.resolveUrl(context, streamUrl);
            return metadata.u(MediaMetadataCompat.METADATA_KEY_MEDIA_URI).equals(streamUrl);
        } else {
            return false;
        }
    }

    public void play() {
        sendPlay();
    }

    public void pause() {
        sendPause();
    }

    public void playStream(
            int streamType,
            String streamUrl,
            String artist,
        String title,
        String mediaId,
        String description,
        String endTime,
        long totalDuration
    ) {

        // Stream type 0 requires an end time; other types may omit it.
        if (streamType == 0 && TextUtils.isEmpty(endTime)) {
            throw new IllegalArgumentException("Need to set end time.");
        }

        Bundle extra = AudioPlaybackService.createExtras(
            streamType,
            artist,
            title,
            resolveUrl(mediaId),
            description,
            endTime,
            totalDuration
        );

        playUrl(streamUrl, extra);
    }

    public void seekTo(long position) {
        seekSession(position);
    }
}
