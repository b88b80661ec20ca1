package app.repository;

import jp.telreno.android.model.GlobalCategory;

/**
 * Read and write access to user preferences: launch state, region, language, notifications, push,
 * dark mode, auto-play, font scale, global category and last update time.
 */
public interface UserSettings {

    void setFirstLaunch(boolean value);

    void clearUserSettings();

    boolean isFirstLaunch();

    GlobalCategory getGlobalCategory();

    float getFontScale();

    void setRegion(String region);

    void setLanguage(String language);

    void setLastUpdated(long value);

    String getRegion();

    void setNotificationsEnabled(boolean value);

    String getLanguage();

    boolean isNotificationsEnabled();

    boolean isPushEnabled();

    void setPushEnabled(boolean pushEnable);

    boolean isDarkMode();

    void setDarkMode(boolean enable);

    boolean isAutoPlay();

    void setAutoPlay(boolean enable);

    long getLastUpdated();

    void setGlobalCategory(GlobalCategory value);

    void setFontScale(float value);
}
