/*
 * A fixed list of screens, each reported under one page name. TrackerHost.setMetadata passes the
 * name to setProperty, which sends it as both the state name and ev_page, with the namespace
 * argument as ev_lang. Nothing is sent unless the user opted in.
 */
package playback.tracking;

/**
 * Screens the app reports to analytics, each with the page name it is sent under.
 */
public enum Metadata {
    SCREEN_TRACKING_SPLASH("splash"),
    SCREEN_TRACKING_USER_INFORMATION("user_information"),
    SCREEN_TRACKING_INFORMATION("information"),
    /**
     * The names are colon-separated, going from section to screen. For example, news:search is the
     * search screen of the news section.
     */
    SCREEN_TRACKING_NEWS_SEARCH("news:search"),
    SCREEN_TRACKING_LIVE_TV_MENU("live:tv:menu"),
    SCREEN_TRACKING_LIVE_TV_MENU_CHINESE("live:tv:menu:chinese"),
    SCREEN_TRACKING_LIVE_TV_DETAIL("live:tv:detail"),
    SCREEN_TRACKING_LIVE_RADIO_MENU("live:radio:menu"),
    SCREEN_TRACKING_LIVE_RADIO_DETAIL("live:radio:detail"),
    SCREEN_TRACKING_ONDEMAND_GENERAL_MENU("ondemand:general:menu"),
    SCREEN_TRACKING_ONDEMAND_CLIP_MENU("ondemand:clip:menu"),
    SCREEN_TRACKING_ONDEMAND_CLIP_DETAIL("ondemand:clip:detail"),
    SCREEN_TRACKING_ONDEMAND_PLAYLIST_MENU("ondemand:playlist:menu"),
    SCREEN_TRACKING_ONDEMAND_PLAYLIST_DETAIL("ondemand:playlist:detail"),
    SCREEN_TRACKING_ONDEMAND_GENRE_MENU("ondemand:genre:menu"),
    SCREEN_TRACKING_ONDEMAND_PROGRAM_MENU("ondemand:program:menu"),
    SCREEN_TRACKING_ONDEMAND_PROGRAM_DETAIL("ondemand:program:detail"),
    SCREEN_TRACKING_ONDEMAND_VIDEO_DETAIL("ondemand:video:detail"),
    SCREEN_TRACKING_ONDEMAND_AUDIO_DETAIL("ondemand:audio:detail"),
    SCREEN_TRACKING_SETTINGS("settings"),
    SCREEN_TRACKING_SETTINGS_LANGUAGES("settings:languages"),
    /**
     * Every settings sub-screen starts with "settings:", including the privacy policy, terms and
     * about pages.
     */
    SCREEN_TRACKING_SETTINGS_PROGRAM_ALARM("settings:program_alarm"),
    SCREEN_TRACKING_SETTINGS_PUSH_SETTINGS("settings:push_settings"),
    SCREEN_TRACKING_PRIVACY_POLICY("settings:privacy_policy"),
    SCREEN_TRACKING_TERMS_OF_USE("settings:terms_of_use"),
    SCREEN_TRACKING_ABOUT("settings:about"),
    SCREEN_TRACKING_ACKNOWLEDGE("settings:acknowledge");

    private final String pageName;

    Metadata(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Returned as stored with no localisation, because the language travels separately as ev_lang.
     */
    public String getPageName() {
        return pageName;
    }
}
