/*
 * Keeps one process-wide connection to AudioPlaybackService through a MediaBrowserCompat and turns
 * it into a MediaControllerCompat once connected. controllerCallback caches the latest metadata
 * and passes every metadata and playback-state change to a static list of listeners. Each
 * connect()/connectWithListener() call increases a reference count, and each
 * release()/releaseListener() call decreases it. When the count reaches zero, the browser is
 * disconnected and the singleton is dropped, so the next getInstance() builds a new one. Transport
 * commands are sent only while a MediaControllerCompat exists, and they do nothing before the
 * first successful connection.
 */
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

import com.annimon.stream.Stream;

import app.binding2.NetworkUrls;

public class PlaybackController {
    /**
     * Static, so it survives the instance being reset in release(). Copy-on-write lets callbacks
     * add or remove listeners while a change is being passed to them.
     */
    private static final CopyOnWriteArrayList<MediaControllerCompat.Callback> listeners = new CopyOnWriteArrayList<>();

    private final Context context;
    private final ConfigStorage settings;
    private MediaBrowserCompat browser;
    private MediaControllerCompat mediaController;
    @SuppressLint("StaticFieldLeak")
    private static PlaybackController instance = null;

    private MediaBrowserCompat.SubscriptionCallback browseCallback = new MediaBrowserCompat.SubscriptionCallback() {
        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
        }
    };
    /**
     * Counts the connect calls not yet matched by a release. It must reach exactly zero for the
     * disconnect to happen, so every connect needs one matching release.
     */
    private int connectCount = 0;
    private MediaMetadataCompat metadata;
    private MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(final MediaMetadataCompat metadata) {
            if (metadata != null) {

                // Only non-null metadata replaces the cache. A null update leaves both the cache
                // and the listeners untouched.
                PlaybackController.this.metadata = metadata;

                String title = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
                String subtitle = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE);
                String streamUrl = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI);
                Log.d("PlaybackController", "title : " + title +" subtitle :"+subtitle+" streamUrl:"+streamUrl);

                Stream.of(listeners.iterator()).forEach(listener -> listener.onMetadataChanged(metadata));
            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            int stateValue = state.getState();
            Log.d("PlaybackController", "state :" + state + " extras :" + state.getExtras());
            // A stopped state clears the cache. After that, getMetadata() returns null and
            // isCurrentUrl() returns false until new metadata arrives.
            if (stateValue == PlaybackStateCompat.STATE_STOPPED) {
                metadata = null;
            }
            Stream.of(listeners.iterator()).forEach(listener -> listener.onPlaybackStateChanged(state));
        }
    };

    private final MediaBrowserCompat.ConnectionCallback connectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    // The controller is built from the session token that the service publishes
                    // once the browser has connected.
                    mediaController = new MediaControllerCompat(context, browser.getSessionToken());
                    if (mediaController != null) {
                        mediaController.registerCallback(controllerCallback);
                        // Feeds the current metadata and state through the same callback right
                        // away. The cache and all registered listeners then start in sync instead
                        // of waiting for the next change.
                        controllerCallback.onMetadataChanged(mediaController.getMetadata());
                        controllerCallback.onPlaybackStateChanged(mediaController.getPlaybackState());
                    }
                    // Subscribes to the root with a callback that ignores the children it
                    // receives.
                    browser.subscribe(browser.getRoot(), browseCallback);
                }

                @Override
                public void onConnectionFailed() {
                    super.onConnectionFailed();
                }

                @Override
                public void onConnectionSuspended() {
                    super.onConnectionSuspended();
                }
            };

    private PlaybackController(Context context) {
        // Application context only, because the instance is held statically. The cast below
        // requires the application to be TelreNoPhoneApplication.
        this.context = context.getApplicationContext();
        // getUserRepository().getConfigStorage() is read once here. resolveUrl uses it to get the
        // base URL.
        this.settings = ((TelreNoPhoneApplication) this.context).getUserRepository().getConfigStorage();

        browser = new MediaBrowserCompat(
            this.context,
            new ComponentName(this.context, AudioPlaybackService.class),
            connectionCallback,
            null // optional Bundle
        );
    }

    private boolean isConnected() {
        return browser != null && browser.isConnected();
    }

    private void sendPause() {
        if (mediaController != null) {
            mediaController.getTransportControls().pause();
        }
    }

    private void sendPlay() {
        if (mediaController != null) {
            mediaController.getTransportControls().play();
        }
    }

    /**
     * The TransportControls object is null-checked here, unlike in the other transport helpers.
     */
    private void stopTransport() {
        if (mediaController != null) {
            MediaControllerCompat.TransportControls transport = mediaController.getTransportControls();
            if (transport != null) {
                transport.stop();
            }
        }
    }

    private void seekSession(long position) {
        if (mediaController != null) {
            mediaController.getTransportControls().seekTo(position);
        }
    }

    private void playUrl(String url, Bundle extra) {

        // The stream URL is resolved before it is parsed into a Uri, so the service receives the
        // same form that isCurrentUrl compares against.
        String audioUrl = NetworkUrls.resolveUrl(context, url);
        Log.d("PlaybackController", "audioUrl : " + audioUrl+" extra "+extra);

        if (mediaController != null) {
            mediaController.getTransportControls().playFromUri(Uri.parse(audioUrl), extra);
        }
    }

    private void addListener(MediaControllerCompat.Callback listener) {
        listeners.add(listener);
    }

    private void removeListener(MediaControllerCompat.Callback listener) {
        listeners.remove(listener);
    }

    /**
     * Returns null for a null or empty id. Otherwise it prefixes the configured base URL, so a
     * relative media id becomes a full URL.
     */
    private String resolveUrl(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        return NetworkUrls.prefixBaseUrl(s, settings.getConfig().getUrl().getBase());
    }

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
     * Registers the listener before connecting, so it also receives the initial values that
     * onConnected sends out.
     */
    public void connectWithListener(MediaControllerCompat.Callback listener) {

        if (listener != null) {
            addListener(listener);
        }

        connectCount++;

        // Once connected, onConnected will not fire again. A late listener is therefore given the
        // current metadata and state directly.
        if (isConnected()) {
            if (listener != null) {
                listener.onMetadataChanged(mediaController.getMetadata());
                listener.onPlaybackStateChanged(mediaController.getPlaybackState());
            }
        } else {
            Log.d("PlaybackController", "isConnected=" + browser.isConnected());
            // MediaBrowserCompat.connect() throws IllegalStateException when a connection is
            // already in progress. That exception is swallowed, so the pending connection serves
            // this caller as well.
            try {
                browser.connect();
            } catch (IllegalStateException e){
            }
        }
    }

    public void release() {
        // Only the call that brings the count to zero tears down. For example, after two connects,
        // the first release leaves the browser connected.
        connectCount--;
        if (connectCount == 0) {
            if (mediaController != null) {
                mediaController.unregisterCallback(controllerCallback);
            }
            browser.disconnect();
            // Clearing the singleton makes the next getInstance() create a fresh controller and
            // browser. The static listener list is kept.
            instance = null;
            browser = null;
        }
    }

    /**
     * Does the same as release(), but also removes the listener from the static list first.
     */
    public void releaseListener(MediaControllerCompat.Callback listener) {

        if (listener != null) {
            removeListener(listener);
        }

        connectCount--;
        if (connectCount == 0) {
            if (mediaController != null) {
                mediaController.unregisterCallback(controllerCallback);
            }
            browser.disconnect();
            instance = null;
            browser = null;
        }
    }

    public MediaMetadataCompat getMetadata() {
        return metadata;
    }

    public boolean isCurrentUrl(String streamUrl) {
        if (metadata != null) {
            // The argument is resolved the same way as in playUrl, so a raw URL can be compared
            // with the cached media URI.
            streamUrl = NetworkUrls.resolveUrl(context, streamUrl);
            return metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI).equals(streamUrl);
        } else {
            return false;
        }
    }

    public void pause() {
        sendPause();
    }

    public void play() {
        sendPlay();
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

        // Stream type 0 requires an end time. For example, type 0 with a null or empty endTime
        // throws before anything is sent to the service.
        if (streamType == 0 && TextUtils.isEmpty(endTime)) {
            throw new IllegalArgumentException("Need to set end time.");
        }

        // Only mediaId goes through the base-URL prefix here. streamUrl is resolved separately
        // inside playUrl.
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
