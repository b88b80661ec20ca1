/*
 * Builds the ordered list of live tabs from the current config and language setting and reports
 * tab selections to analytics. getLiveTabs recomputes the list on every call, and indexOfTab and
 * onTabSelected each work on such a fresh list, so their positions match what getLiveTabs returns
 * at that moment.
 */
package app.media;

import android.content.Context;

import app.binding2.LocaleUtils;
import app.repository.ConfigStorage;
import app.repository.UserSettings;

import java.util.ArrayList;
import java.util.List;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.model.config.ConfigLive;
import jp.telreno.android.model.config.LiveTabItem;

import lombok.NonNull;

import playback.tracking.Metadata;
import playback.tracking.TrackerSession;

public class LiveTabsProvider {

    private final ConfigStorage configRepository;
    private final UserSettings settings;

    @NonNull
    private final TrackerSession analytics;

    public LiveTabsProvider(@NonNull Context context) {
        super();
        this.configRepository = ((TelreNoPhoneApplication) context.getApplicationContext()).getUserRepository().getConfigStorage();
        this.settings = ((TelreNoPhoneApplication) context.getApplicationContext()).getUserRepository().getUserSettings();
        this.analytics = ((TelreNoPhoneApplication) context.getApplicationContext()).getAnalytics();
    }

    @NonNull
    public List<LiveTabItem> getLiveTabs() {
        // Order is TV English, then TV Chinese only when the language setting is Chinese, then
        // radio. Example: a Chinese setting gives [tvEnglish, tvChinese, radio] with radio at
        // index 2, any other setting gives [tvEnglish, radio] with radio at index 1.
        List<LiveTabItem> tabs = new ArrayList<>();

        ConfigLive configLive = this.configRepository.getConfig().getLive();
        tabs.add(configLive.getTvEnglish());
        if (LocaleUtils.isChinese(this.settings.getLanguage())) {
            tabs.add(configLive.getTvChinese());
        }
        tabs.add(configLive.getRadio());
        return tabs;
    }

    public int indexOfTab(@NonNull final String tabId) {
        final List<LiveTabItem> tabs = getLiveTabs();
        // Linear search by tab id returning the first match; an unknown id throws
        // IllegalStateException rather than returning -1.
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getTabId().equals(tabId)) {
                return i;
            }
        }
        throw new IllegalStateException("not found tab id. tabId = " + tabId);
    }

    public void onTabSelected(int position) {
        final List<LiveTabItem> tabs = getLiveTabs();

        // A position past the end of the list is ignored without sending any metadata.
        if (tabs.isEmpty() || position >= tabs.size()) {
            return;
        }

        String language = this.settings.getLanguage();
        ConfigLive configLive = this.configRepository.getConfig().getLive();
        LiveTabItem tab = tabs.get(position);
        // Tabs are matched by equals against the config entries; a tab matching none of the three
        // sends nothing. Every branch reports the language setting together with its screen
        // metadata.
        if (tab.equals(configLive.getTvEnglish())) {
            this.analytics.setMetadata(language, Metadata.SCREEN_TRACKING_LIVE_TV_MENU);
        } else if (tab.equals(configLive.getTvChinese())) {
            this.analytics.setMetadata(language, Metadata.SCREEN_TRACKING_LIVE_TV_MENU_CHINESE);
        } else if (tab.equals(configLive.getRadio())) {
            this.analytics.setMetadata(language, Metadata.SCREEN_TRACKING_LIVE_RADIO_MENU);
        }
    }
}
