/*
 * Connects the app to Google Cast: it sends single media items or queues to the receiver and
 * reports cast-state changes and connection messages. When Play Services is not ready at
 * construction, castContext and sessionManager stay null and every method that needs them does
 * nothing or returns a fallback. CastStateListeners are kept in a static list so that attach() can
 * register them again with CastContext and push the current state to them, and release() can
 * unregister them while keeping them for the next attach(). CastSessionListener maintains the
 * session field, which is used only to build the device-name messages; loading always goes through
 * the SessionManager's current session.
 */
package app.playback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.or.evnedor.nhkworld.tv.R;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;

import app.binding2.NetworkUrls;
import app.binding2.PlayServicesChecker;
import app.media.ApiFactory;

import com.google.android.gms.common.api.ResultCallback;

public class CastManager {

    private final Context context;
    private final SessionManagerListener<CastSession> sessionListener = new CastSessionListener();
    private final CastContext castContext;
    /**
     * Static, so it outlives release(): listeners added once are registered again on every
     * attach(). Copy-on-write lets the loops in attach() and release() run safely while listeners
     * are being added or removed.
     */
    private static final CopyOnWriteArrayList<CastStateListener> listeners = new CopyOnWriteArrayList<>();
    private SessionManager sessionManager;
    /**
     * Written by attach() and CastSessionListener and read only by the two message builders. It
     * can differ from sessionManager.getCurrentCastSession(), which the load methods use instead.
     */
    private CastSession session;
    @SuppressLint("StaticFieldLeak")
    private static CastManager instance = null;

    private CastManager(Context context) {
        this.context = context.getApplicationContext();

        // When this check fails, sessionManager is left null and castContext is set to null. Every
        // public method checks these two fields before it uses them.
        if (PlayServicesChecker.isReady(this.context)) {
            castContext = CastContext.getSharedInstance(this.context);
            sessionManager = castContext.getSessionManager();
        } else {
            castContext = null;
        }
    }

    /**
     * The first caller's context decides the instance for good. Only its application context is
     * kept, so an Activity passed in here is not held.
     */
    public static CastManager getInstance(Context context) {
        if (instance == null) {
            instance = new CastManager(context);
        }
        return instance;
    }

    /**
     * Empty when no session is known or its cast device is null.
     */
    private String getConnectingMessage() {
        if (session != null && session.getCastDevice() != null) {
            // The string resource is a format pattern and receives the device's friendly name as
            // its single argument. getConnectedMessage below works the same way with its own
            // resource.
            return String.format(context.getString(R.string.cast_notification_connecting_message), session.getCastDevice().getFriendlyName());
        } else {
            return "";
        }
    }

    private String getConnectedMessage() {
        if (session != null && session.getCastDevice() != null) {
            return String.format(context.getString(R.string.cast_notification_connected_message), session.getCastDevice().getFriendlyName());
        } else {
            return "";
        }
    }

    /**
     * Starts from position 0. loadMedia ignores the position anyway when the MediaInfo is a live
     * stream.
     */
    public void loadUrl(String url) {
        loadMedia(ApiFactory.createMediaInfo(context, url), 0L);
    }

    public void loadAudio(String url, String title, String subTitle, String streamType) {
        // The URL is resolved before the MediaInfo is built, so the receiver gets the full URL
        // rather than the raw argument.
        url = NetworkUrls.resolveUrl(context, url);
        loadMedia(ApiFactory.createAudioMediaInfo(context, url, title, subTitle, streamType), 0L);
    }

    public void loadMediaList(List<MediaInfo> infoList, long currentPosition) {
        loadQueue(infoList, currentPosition);
    }

    public void loadMediaInfo(MediaInfo info, long currentPosition) {
        loadMedia(info, currentPosition);
    }

    public void release() {
        if (castContext != null) {
            // Removes each recorded listener from CastContext but leaves it in the static list, so
            // a later attach() restores it.
            for (CastStateListener listener : listeners) {
                castContext.removeCastStateListener(listener);
            }
        }
        if (sessionManager != null) {
            sessionManager.removeSessionManagerListener(sessionListener, CastSession.class);
            // The session is cleared only when a SessionManager exists, because otherwise the
            // session could never have been set.
            session = null;
        }
    }

    /**
     * Returns null when Play Services was unavailable or no cast session is active. Every caller
     * treats null as "do nothing".
     */
    private RemoteMediaClient getRemoteMediaClient() {
        if (sessionManager == null) {
            return null;
        }
        CastSession castSession = sessionManager.getCurrentCastSession();
        if (castSession != null) {
            return castSession.getRemoteMediaClient();
        }
        return null;
    }

    public boolean hasMediaSession() {
        RemoteMediaClient client = getRemoteMediaClient();
        boolean result = false;

        if (client != null) {
            result = client.hasMediaSession();
        }
        Log.d("CastManager", "hasMediaSession:" + result);

        return result;
    }

    /**
     * Every MediaInfo becomes a MediaQueueItem with default builder settings, in list order.
     */
    private void loadQueue(List<MediaInfo> infoList, long currentPosition) {

        List<MediaQueueItem> queueItems = new ArrayList<>();

        for (MediaInfo info : infoList) {
            queueItems.add(new MediaQueueItem.Builder(info).build());
        }

        RemoteMediaClient client = getRemoteMediaClient();

        if (client != null) {
            Log.d("CastManager", "hasMediaSession : " + client.hasMediaSession());
            Log.d("CastManager", "getCurrentItem :" + client.getCurrentItem());
            Log.d("CastManager", "getLoadingItem :" + client.getLoadingItem());
            Log.d("CastManager", "getPlayerState :" + client.getPlayerState());

            // Starts at index 0 with repeat mode 0 (no repeat) and no custom data. currentPosition
            // applies to the first item, so a list of three items with position 5000 starts item
            // one at 5 s.
            client.queueLoad(queueItems.toArray(new MediaQueueItem[0]),0,0, currentPosition, null);

        }
    }

    private void loadMedia(MediaInfo info, long currentPosition) {
        final MediaLoadOptions.Builder options = new MediaLoadOptions.Builder().setAutoplay(true);

        // Live streams get no play position, so the receiver joins them at the live point. For
        // other streams, a position of 30000 starts playback 30 s in.
        if (info.getStreamType() != MediaInfo.STREAM_TYPE_LIVE) {
            options.setPlayPosition(currentPosition);
        }

        final RemoteMediaClient client = getRemoteMediaClient();

        if (client != null) {
            Log.d("CastManager", "hasMediaSession : " + client.hasMediaSession());
            Log.d("CastManager", "getCurrentItem :" + client.getCurrentItem());
            Log.d("CastManager", "getLoadingItem :" + client.getLoadingItem());
            Log.d("CastManager", "getPlayerState :" + client.getPlayerState());

            // If the receiver already has a media session, it is stopped first and the new item is
            // loaded only after the stop result arrives. The load happens whatever that result's
            // status is.
            if (client.hasMediaSession()) {
                client.stop().setResultCallback(new ResultCallback<RemoteMediaClient.MediaChannelResult>() {
                    @Override
                    public void onResult(RemoteMediaClient.MediaChannelResult mediaChannelResult) {
                        Log.d("CastManager", "stopResult:" + mediaChannelResult.getStatus());
                        // Uses the client and options captured before the stop request, not a
                        // client looked up again when the callback runs.
                        client.load(info, options.build());
                    }
                });
            } else {
                client.load(info, options.build());
            }
        }
    }

    /**
     * The listener is always recorded, even without CastContext. This way a later attach() on a
     * working instance can still register it.
     */
    public void addCastStateListener(CastStateListener listener) {
        listeners.add(listener);
        if (castContext != null) {
            castContext.addCastStateListener(listener);
        }
        Log.d("CastManager", "castStateListener size:" + listeners.size());
    }

    /**
     * Unregisters from CastContext first, then drops the listener from the static list so attach()
     * will not register it again.
     */
    public void removeCastStateListener(CastStateListener listener) {
        if (castContext != null) {
            castContext.removeCastStateListener(listener);
        }
        listeners.remove(listener);
        Log.d("CastManager", "castStateListener size:" + listeners.size());
    }

    public int getCastState() {
        if (castContext != null) {
            return castContext.getCastState();
        }
        // No devices available
        return 1;
    }

    /**
     * Only CONNECTED and CONNECTING produce text. Every other state gives an empty string, and so
     * does a missing session or device.
     */
    public String getStatusText(int state) {

        String statusText = "";

        switch (state) {
            // Connected
            case CastState.CONNECTED: {
                statusText = getConnectedMessage();
                break;
            }
            // Connecting
            case CastState.CONNECTING: {
                statusText = getConnectingMessage();
            }
        }

        return statusText;
    }

    /**
     * Copies the already-active session, because CastSessionListener reports only later events.
     * For example, a session that started before attach() still gets its device name shown.
     */
    public void attach() {

        if (sessionManager != null) {
            session = sessionManager.getCurrentCastSession();

            sessionManager.addSessionManagerListener(sessionListener, CastSession.class);
        }

        if (castContext != null) {
            int stateValue = getCastState();

            // Each listener receives the state read once before the loop, so all of them start
            // from the same value even if the state changes during the loop.
            for (CastStateListener listener : listeners) {
                castContext.addCastStateListener(listener);

                listener.onCastStateChanged(stateValue);
            }
        }
    }

    public void endSession() {
        if (sessionManager != null) {
            // Passing true also asks the receiver to stop casting, not just to disconnect this
            // sender.
            sessionManager.endCurrentSession(true);
        }
    }

    /**
     * Tracks the current session: set when a session starts or is starting, cleared when it ends
     * or fails to start. The other callbacks only
     * log.
     */
    private class CastSessionListener implements SessionManagerListener<CastSession> {

        private void setSession(CastSession s) {
            session = s;
        }

        private void clearSession() {
            session = null;
        }

        @Override
        public void onSessionEnded(CastSession s, int i) {
            Log.d("CastManager", "session : " + s);
            clearSession();
        }

        @Override
        public void onSessionResumeFailed(CastSession s, int i) {
            Log.d("CastManager", "session : " + s);
        }

        @Override
        public void onSessionResumed(CastSession s, boolean b) {
            Log.d("CastManager", "session : " + s);
            Log.d("CastManager", "getApplicationStatus:" + s.getApplicationStatus());
        }

        @Override
        public void onSessionStarted(CastSession s, String s1) {
            Log.d("CastManager", "session : " + s + " " + s1);
            setSession(s);
        }

        @Override
        public void onSessionEnding(CastSession s) {
            Log.d("CastManager", "session : " + s);
        }

        @Override
        public void onSessionResuming(CastSession s, String s1) {
            Log.d("CastManager", "session : " + s);
            Log.d("CastManager", "getApplicationStatus:" + s.getApplicationStatus());
        }

        @Override
        public void onSessionStarting(CastSession s) {
            // The session is set here before the log line and is set again through setSession. The
            // net effect is that a session still connecting already has its device name available
            // for getConnectingMessage.
            session = s;
            Log.d("CastManager", "session : " + s);

            setSession(s);
        }

        @Override
        public void onSessionStartFailed(CastSession s, int i) {
            Log.d("CastManager", "session : " + s);

            clearSession();
        }

        @Override
        public void onSessionSuspended(CastSession s, int i) {
            Log.d("CastManager", "session : " + s);
        }
    }
}
