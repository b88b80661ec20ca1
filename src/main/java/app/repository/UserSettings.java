package app.repository;

import jp.telreno.android.model.GlobalCategory;

/**
 * Read and write access to user preferences: functional-cookie consent, agreement update date,
 * language, notifications, on-demand video filter, closed captions, initial language setting,
 * playback speed, global category and last update time.
 */
public interface UserSettings {

    void setFunctionalCookie(boolean value);

    void clearUserSettings();

    boolean isClosedCaption();

    GlobalCategory getGlobalCategory();

    float getPlaybackSpeed();

    void setAgreementUpdate(String value);

    void setLanguage(String language);

    void setLastUpdated(long value);

    String getAgreementUpdate();

    void setNotificationsEnabled(boolean value);

    String getLanguage();

    boolean isNotificationsEnabled();

    boolean isFunctionalCookie();

    void setOnDemandFilterVideo(boolean value);

    boolean isOnDemandFilterVideo();

    void setClosedCaption(boolean value);

    boolean isNeedToInitialLanguageSetting();

    void setFunctionalCookieKeepingLanguage(boolean value);

    long getLastUpdated();

    void setGlobalCategory(GlobalCategory value);

    void setPlaybackSpeed(float value);
}
