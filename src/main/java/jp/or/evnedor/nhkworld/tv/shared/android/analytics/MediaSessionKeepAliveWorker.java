/*
 * Background job that sends one "ac_alive" analytics event built from the app's shared
 * AnalyticsData. The constructor gets that data from the application's container. Each run of f()
 * then reads the current content id, genre, page name and domain and fills two maps. The action
 * ids and page layer fields go into one map, and the page, weekday, push permission, domain and
 * SDK version fields go into the other. Both are merged into a single map and passed to
 * MobileCore.l. Because the data is read on every run, each run reports whatever the shared object
 * holds at that moment.
 */
package jp.or.evnedor.nhkworld.tv.shared.android.analytics;

import B1.g;
import B1.o_2;

import analytics.AnalyticsData;
import analytics.AnalyticsMap;
import analytics.AnalyticsProvider;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.adobe.marketing.mobile.MobileCore;

import core.AppContainer;

import java.util.AbstractMap;
import java.util.Locale;

import jp.or.evnedor.nhkworld.tv.WorldApplication;

import text.TextJoin;

public class MediaSessionKeepAliveWorker extends Worker {
    public final AnalyticsData analyticsData;

    public MediaSessionKeepAliveWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        // Only AnalyticsProvider is checked, but the next line casts to WorldApplication, so the
        // context must actually be that class.
        if (!(context instanceof AnalyticsProvider)) {
            throw new IllegalArgumentException("interface IAnalytics not found.");
        }

        AppContainer appContainer = ((WorldApplication) context).getAppContainer();
        // The worker keeps a reference to the shared object, not a copy, so values set elsewhere
        // later are seen by f().
        this.analyticsData = appContainer.getAnalyticsData();
    }

    @Override
    public final o_2 f() {
        String contentId = this.analyticsData.contentId;
        String genre = this.analyticsData.genre;
        String pageName = this.analyticsData.pageName;

        AnalyticsMap eventData = new AnalyticsMap();
        eventData.put("ev_action_id", "[sampletv]ac_alive");
        eventData.put("ev_vod_contents_id", contentId);
        eventData.put("pr_action_id", "[sampletv]ac_alive");

        // A fixed English locale keeps lower-casing independent of the device language, so a page
        // name such as "Top" always becomes "top".
        String layer4 = pageName.toLowerCase(Locale.ENGLISH);
        AbstractMap data = new AnalyticsMap();

        /**************************************************
         * ev_layer                                       *
         **************************************************/
        String layer2 = TextJoin.join("sampletv:", genre);
        // For a page name "Top", layer3 is layer2 followed by ":top"; the same value is stored
        // under both ev_layer3 and ev_layer4.
        String layer3 = layer2 + ":" + layer4;
        String actionId = "[sampletv]".concat("ac_alive");

        data.put("ev_page", pageName);
        data.put("ev_layer1", "sampletv");
        data.put("ev_layer2", layer2);
        data.put("ev_layer3", layer3);
        data.put("ev_layer4", layer3);

        /**************************************************
         * ev_time_yohbi                                  *
         **************************************************/
        data.put("ev_time_yohbi", AnalyticsData.getDayOfWeek(this.analyticsData));

        /**************************************************
         * ev_push_permit                                 *
         **************************************************/
        String pushEnabled = AnalyticsData.isPushPermitted(this.analyticsData) ? "1" : "2";
        data.put("ev_push_permit", pushEnabled);

        /**************************************************
         * ce_action                                      *
         **************************************************/
        data.put("ce_action", "1");

        /**************************************************
         * ev_action_id                                   *
         **************************************************/
        data.put("ev_action_id", actionId);

        /**************************************************
         * pr_domain_id  pr_site                          *
         **************************************************/
        String domainId = this.analyticsData.domainId;
        data.put("pr_domain_id", domainId);
        data.put("pr_site", domainId);

        String v = "7.9.11";
        data.put("pr_sdr_ver", v);

        /**************************************************
         * pr_action_id                                   *
         **************************************************/
        data.put("pr_action_id", actionId);

        // Keys in data overwrite matching keys in eventData, but both action ids hold the same
        // "[sampletv]ac_alive" string, so the merged values do not change.
        eventData.putAll(data);
        MobileCore.l("ac_alive", eventData);

        // The result object is built the same way on every run; no path in f() reports failure.
        return new o_2(g.b);
    }
}
