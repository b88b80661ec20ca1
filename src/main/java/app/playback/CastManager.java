package app.playback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.media.i_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.or.evnedor.nhkworld.tv.R;

import cast.framework.b_2;
import cast.framework.e_2;
import cast.framework.g_2;
import cast.framework.x_2;
import cast.framework.y_2;

import app.binding2.NetworkUrls;
import app.binding2.PlayServicesChecker;
import app.media.ApiFactory;

import s4.k_2;

/**
 * Process-wide singleton around the cast context and session manager. When Play Services is not
 * ready, every method does nothing or returns a default.
 */
public class CastManager {

    private final Context context;
    private final y_2<e_2> sessionListener = new CastSessionListener();
    private final b_2 castContext;
    /**
     * Static, so listeners survive release and are registered with the cast context again on each
     * attach.
     */
    private static final CopyOnWriteArrayList<g_2> listeners = new CopyOnWriteArrayList<>();
    private x_2 sessionManager;
    private e_2 session;
    @SuppressLint("StaticFieldLeak")
    private static CastManager instance = null;

    private CastManager(Context context) {
        this.context = context.getApplicationContext();

        // Without Play Services, castContext is null and sessionManager stays unset, which is why
        // every method checks them before use.
        if (PlayServicesChecker.isReady(this.context)) {
            castContext = b_2.g(this.context);
            sessionManager = castContext.e();
        } else {
            castContext = null;
        }
    }

    public static CastManager getInstance(Context context) {
        if (instance == null) {
            instance = new CastManager(context);
        }
        return instance;
    }

    /**
     * Empty when no session is known or its r() value is null.
     */
    private String getConnectingMessage() {
        if (session != null && session.r() != null) {
            return String.format(context.getString(R.string.cast_notification_connecting_message), session.r().v());
        } else {
            return "";
        }
    }

    private String getConnectedMessage() {
        if (session != null && session.r() != null) {
            return String.format(context.getString(R.string.cast_notification_connected_message), session.r().v());
        } else {
            return "";
        }
    }

    /**
     * Always starts at position 0.
     */
    public void loadUrl(String url) {
        loadMedia(ApiFactory.createMediaInfo(context, url), 0L);
    }

    /**
     * Resolved the same way PlaybackController resolves stream URLs.
     */
    public void loadAudio(String url, String title, String subTitle, String streamType) {
        url = NetworkUrls.resolveUrl(context, url);
        loadMedia(ApiFactory.createAudioMediaInfo(context, url, title, subTitle, streamType), 0L);
    }

    public void loadMediaList(List<MediaInfo> infoList, long currentPosition) {
        loadQueue(infoList, currentPosition);
    }

    public void loadMediaInfo(MediaInfo info, long currentPosition) {
        loadMedia(info, currentPosition);
    }

    /**
     * Unregisters listeners from the cast context but keeps them in the static list, so attach can
     * register them again. The session reference is dropped.
     */
    public void release() {
        if (castContext != null) {
            for (g_2 listener : listeners) {
                castContext.h(listener);
            }
        }
        if (sessionManager != null) {
            sessionManager.f(sessionListener);
            session = null;
        }
    }

    private i_2 getRemoteMediaClient() {
        if (sessionManager == null) {
            return null;
        }
        e_2 castSession = sessionManager.d();
        if (castSession != null) {
            return castSession.s();
        }
        return null;
    }

    public boolean hasMediaSession() {
        i_2 client = getRemoteMediaClient();
        boolean result = false;

        if (client != null) {
            result = client.p();
        }
        Log.d("CastManager", "hasMediaSession:" + result);

        return result;
    }

    /**
     * Each MediaInfo becomes one queue item, in list order. Nothing is sent when there is no
     * current session client.
     */
    private void loadQueue(List<MediaInfo> infoList, long currentPosition) {

        List<com.google.android.gms.cast.g_2> queueItems = new ArrayList<>();

        for (MediaInfo info : infoList) {
            queueItems.add(new com.google.android.gms.cast.g_2.a_2(info).a());
        }

        i_2 client = getRemoteMediaClient();

        if (client != null) {
            Log.d("CastManager", "hasMediaSession : " + client.p());
            Log.d("CastManager", "getCurrentItem :" + client.h());
            Log.d("CastManager", "getLoadingItem :" + client.j());
            Log.d("CastManager", "getPlayerState :" + client.n());

            client.C(queueItems.toArray(new com.google.android.gms.cast.g_2[0]),0,0, currentPosition, null);

        }
    }

    private void loadMedia(MediaInfo info, long currentPosition) {
        final j4.g_2.a_2 options = new j4.g_2.a_2().b(true);

        // Live streams are loaded without a start position; only other stream types resume at
        // currentPosition.
        if (info.F() != MediaInfo.STREAM_TYPE_LIVE) {
            options.c(currentPosition);
        }

        final i_2 client = getRemoteMediaClient();

        if (client != null) {
            Log.d("CastManager", "hasMediaSession : " + client.p());
            Log.d("CastManager", "getCurrentItem :" + client.h());
            Log.d("CastManager", "getLoadingItem :" + client.j());
            Log.d("CastManager", "getPlayerState :" + client.n());

            // When the client already reports a media session, the load is issued from the result
            // callback of O(), whose result is logged as the stop result. This makes the load
            // follow that call instead of racing it.
            if (client.p()) {
                client.O().b(new k_2<i_2.c_2>() {
                    @Override
                    public void a(i_2.c_2 mediaChannelResult) {
                        Log.d("CastManager", "stopResult:" + mediaChannelResult.c());
                        client.w(info, options.a());
                    }
                });
            } else {
                client.w(info, options.a());
            }
        }
    }

    /**
     * Stored in the static list even without a cast context.
     */
    public void addCastStateListener(g_2 listener) {
        listeners.add(listener);
        if (castContext != null) {
            castContext.a(listener);
        }
        Log.d("CastManager", "castStateListener size:" + listeners.size());
    }

    public void removeCastStateListener(g_2 listener) {
        if (castContext != null) {
            castContext.h(listener);
        }
        listeners.remove(listener);
        Log.d("CastManager", "castStateListener size:" + listeners.size());
    }

    public int getCastState() {
        if (castContext != null) {
            return castContext.c();
        }
        // No devices available
        return 1;
    }

    /**
     * Only states 4 and 3 produce text; any other state yields an empty string.
     */
    public String getStatusText(int state) {

        String statusText = "";

        switch (state) {
            // Connected
            case 4: {
                statusText = getConnectedMessage();
                break;
            }
            // Connecting
            case 3: {
                statusText = getConnectingMessage();
            }
        }

        return statusText;
    }

    /**
     * Captures the current session, then registers the session listener and every stored state
     * listener. Each listener is given the current cast state so it starts in sync.
     */
    public void attach() {

        if (sessionManager != null) {
            session = sessionManager.d();

            sessionManager.a(sessionListener);
        }

        if (castContext != null) {
            int stateValue = getCastState();

            for (g_2 listener : listeners) {
                castContext.a(listener);

                listener.a(stateValue);
            }
        }
    }

    public void endSession() {
        if (sessionManager != null) {
            sessionManager.c(true);
        }
    }

    /**
     * Tracks the current session: set by h and l, cleared by a and o. The other callbacks only
     * log.
     */
    private class CastSessionListener implements y_2<e_2> {

        private void setSession(e_2 s) {
            session = s;
        }

        private void clearSession() {
            session = null;
        }

        @Override
        public void a(e_2 s, int i) {
            Log.d("CastManager", "session : " + s);
            clearSession();
        }

        @Override
        public void b(e_2 s, int i) {
            Log.d("CastManager", "session : " + s);
        }

        @Override
        public void e(e_2 s, boolean b) {
            Log.d("CastManager", "session : " + s);
            Log.d("CastManager", "getApplicationStatus:" + s.q());
        }

        @Override
        public void h(e_2 s, String s1) {
            Log.d("CastManager", "session : " + s + " " + s1);
            setSession(s);
        }

        @Override
        public void i(e_2 s) {
            Log.d("CastManager", "session : " + s);
        }

        @Override
        public void j(e_2 s, String s1) {
            Log.d("CastManager", "session : " + s);
            Log.d("CastManager", "getApplicationStatus:" + s.q());
        }

        @Override
        public void l(e_2 s) {
            session = s;
            Log.d("CastManager", "session : " + s);

            setSession(s);
        }

        @Override
        public void o(e_2 s, int i) {
            Log.d("CastManager", "session : " + s);

            clearSession();
        }

        @Override
        public void m(e_2 s, int i) {
            Log.d("CastManager", "session : " + s);
        }
    }
}
