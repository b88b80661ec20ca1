package playback.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.adobe.marketing.mobile.MobileCore;

import jp.or.evnedor.nhkworld.tv.analytics.MediaSessionKeepAliveWorker;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Sends screens and actions to Adobe Analytics through MobileCore. Nothing is sent unless the
 * user opted in; the choice and the visitor id are kept in the "tracking" preferences.
 */
public class TrackerHost implements TrackerSession {
    private final Context context;

    /**
     * The user's analytics choice. Until one is saved the consent is OPT_OUT.
     */
    public enum ConsentOption {
        OPT_IN,
        OPT_OUT
    }

    private static final String KEY_CONSENT = "consent";
    private static final String KEY_VISITOR_ID = "visitor_id";

    private final SharedPreferences prefs;

    /**
     * The content whose playback is being reported; null between sessions.
     */
    private String contentId;

    public TrackerHost(Context context) {
        this.context = context.getApplicationContext();
        prefs = context.getApplicationContext().getSharedPreferences("tracking", Context.MODE_PRIVATE);
    }

    private boolean isOptedIn() {
        return getListener() == ConsentOption.OPT_IN;
    }

    /**
     * Made on first use and kept until reset.
     */
    private String getVisitorId() {
        String visitorId = prefs.getString(KEY_VISITOR_ID, null);
        if (visitorId == null) {
            visitorId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_VISITOR_ID, visitorId).apply();
        }
        return visitorId;
    }

    private void trackAction(String action, Map<String, String> data) {
        if (!isOptedIn()) {
            return;
        }
        data.put("ev_action_id", action);
        data.put("ev_visitor_id", getVisitorId());
        MobileCore.trackAction(action, data);
    }

    private Map<String, String> contentData(String contentId) {
        Map<String, String> data = new HashMap<>();
        data.put("ev_vod_contents_id", contentId);
        return data;
    }

    /**
     * Starts a new session: the content of the one before is dropped without a stop action.
     */
    @Override
    public void start() {
        contentId = null;
        MediaSessionKeepAliveWorker.cancelSchedule(context);
    }

    /**
     * Reports the end of the current content's playback. Without a content nothing is sent.
     */
    @Override
    public void stop() {
        if (contentId != null) {
            trackAction("ac_stop", contentData(contentId));
            contentId = null;
            MediaSessionKeepAliveWorker.cancelSchedule(context);
        }
    }

    /**
     * Forgets the visitor id and the current content; the next action gets a new visitor id.
     */
    @Override
    public void reset() {
        prefs.edit().remove(KEY_VISITOR_ID).apply();
        contentId = null;
        MediaSessionKeepAliveWorker.cancelSchedule(context);
    }

    /**
     * Tells analytics the current content is still playing.
     */
    @Override
    public void keepAlive() {
        if (contentId != null) {
            trackAction("ac_alive", contentData(contentId));
        }
    }

    /**
     * Starts reporting playback of the given content.
     */
    @Override
    public void setContentId(String value) {
        contentId = value;
        trackAction("ac_start", contentData(value));
        // While it plays, the keep-alive worker reports it every 15 minutes.
        MediaSessionKeepAliveWorker.schedule(context);
    }

    /**
     * Adds the visitor id to a URL of the app's own site, so its pages count the same visitor.
     * Without consent the URL comes back unchanged.
     */
    @Override
    public String getProperty(String name) {
        if (!isOptedIn()) {
            return name;
        }
        return Uri.parse(name).buildUpon()
                .appendQueryParameter("adobe_mc", "MCMID=" + getVisitorId())
                .build()
                .toString();
    }

    /**
     * Reports a screen by its page name, for screens that have no Metadata value (tabs from the
     * server).
     */
    @Override
    public void setProperty(String name, String value) {
        if (!isOptedIn()) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("ev_page", value);
        data.put("ev_lang", name);
        data.put("ev_visitor_id", getVisitorId());
        MobileCore.trackState(value, data);
    }

    @Override
    public void trackClosedCaption(boolean isEnabled, String language) {
        Map<String, String> data = new HashMap<>();
        data.put("ev_cc_lang", language);
        trackAction(isEnabled ? "ac_cc_on" : "ac_cc_off", data);
    }

    /**
     * Reports the tap on a push notification.
     */
    @Override
    public void trackPushOpen(String category, String label) {
        Map<String, String> data = new HashMap<>();
        data.put("ev_push_category", category);
        data.put("ev_push_label", label);
        trackAction("ac_push_open", data);
    }

    @Override
    public ConsentOption getListener() {
        return ConsentOption.valueOf(prefs.getString(KEY_CONSENT, ConsentOption.OPT_OUT.name()));
    }

    /**
     * Saves the user's choice; it applies to everything sent from then on.
     */
    @Override
    public void setListener(ConsentOption listener) {
        prefs.edit().putString(KEY_CONSENT, listener.name()).apply();
    }

    @Override
    public void setMetadata(String namespace, Metadata metadata) {
        setProperty(namespace, metadata.getPageName());
    }

    @Override
    public void trackPlaybackSpeed(float playbackSpeed, String contentId) {
        Map<String, String> data = contentData(contentId);
        data.put("ev_playback_speed", String.valueOf(playbackSpeed));
        trackAction("ac_playback_speed", data);
    }
}
