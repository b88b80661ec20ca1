/*
 * Implements UserSettings with two sources for each setting. Every setter updates an in-memory
 * field and forwards to SettingsPrefs only while the functional-cookie flag is stored as true.
 * Every getter reads that flag at call time to choose between the stored preference and the field.
 * The fields start at the same defaults SettingsPrefs uses, so both sources agree before anything
 * is written. The notifications flag never leaves memory, last-updated has no in-memory copy, and
 * the agreement update always goes straight to preferences.
 */
package app.repository;

import android.content.Context;

import jp.telreno.android.model.GlobalCategory;

// Settings are persisted only while functional cookies are accepted; otherwise they live in memory
public class SettingsStoreImpl implements UserSettings {

    private final Context context;
    private GlobalCategory globalCategory;
    private String language;
    /**
     * Held only in memory for the life of this object; no preference key backs it.
     */
    private boolean sessionFlag;
    private boolean onDemandFilterVideo;

    private boolean needToInitialLanguageSetting;
    private boolean closedCaption;
    private float playbackSpeed;

    public SettingsStoreImpl(Context context) {
        this.onDemandFilterVideo = true;
        this.globalCategory = GlobalCategory.News;
        this.language = "en";
        this.needToInitialLanguageSetting = true;
        this.closedCaption = true;
        this.playbackSpeed = 1.0F;
        this.context = context;
    }

    @Override
    public void setAgreementUpdate(String region) {
        SettingsPrefs.setAgreementUpdate(context, region);
    }

    @Override
    public void setClosedCaption(boolean value) {
        closedCaption = value;
        // The field is set before the cookie check, so if cookies are turned off later,
        // isClosedCaption still returns the last value set.
        if (!SettingsPrefs.isFunctionalCookie(context)) {
            return;
        }
        SettingsPrefs.setClosedCaption(context, value);
    }

    @Override
    public void setPlaybackSpeed(float value) {
        playbackSpeed = value;
        if (!SettingsPrefs.isFunctionalCookie(context)) {
            return;
        }
        SettingsPrefs.setPlaybackSpeed(context, value);
    }

    @Override
    public void setFunctionalCookie(boolean value) {
        SettingsPrefs.setFunctionalCookie(context, value);
        if (!value) {
            // Stored settings are removed but the in-memory fields are not touched, so getters now
            // return whatever the fields last held.
            SettingsPrefs.clearSettings(context);
        }
    }

    @Override
    public void setFunctionalCookieKeepingLanguage(boolean value) {
        SettingsPrefs.setFunctionalCookie(context, value);
        if (!value) {
            // The stored language is read before clearSettings erases it, so it survives in
            // memory, and the initial-language prompt is marked done. Reversing the read and the
            // clear would leave the language at the "en" default.
            needToInitialLanguageSetting = false;
            language = SettingsPrefs.getLanguage(context);
            SettingsPrefs.clearSettings(context);
        } else {
            // Writes the in-memory language back to preferences; SettingsPrefs.setLanguage also
            // clears the stored initial-language flag.
            SettingsPrefs.setLanguage(context, language);
        }
    }

    @Override
    public void setOnDemandFilterVideo(boolean value) {
        onDemandFilterVideo = value;
        if (!SettingsPrefs.isFunctionalCookie(context)) {
            return;
        }
        SettingsPrefs.setOnDemandFilterVideo(context, value);
    }

    @Override
    public void setLanguage(String value) {
        needToInitialLanguageSetting = false;
        language = value;
        if (!SettingsPrefs.isFunctionalCookie(context)) {
            return;
        }
        SettingsPrefs.setLanguage(context, language);
    }

    @Override
    public void setLastUpdated(long value) {
        // With cookies off, the value is discarded and getLastUpdated then reports 0.
        if (!SettingsPrefs.isFunctionalCookie(context)) {
            return;
        }
        SettingsPrefs.setNoticeAlreadyReadId(context, value);
    }

    @Override
    public void setGlobalCategory(GlobalCategory value) {
        globalCategory = value;
        if (!SettingsPrefs.isFunctionalCookie(context)) {
            return;
        }
        SettingsPrefs.setGlobalMenuDefault(context, value);
    }

    @Override
    public void setNotificationsEnabled(boolean value) {
        sessionFlag = value;
    }

    @Override
    public String getAgreementUpdate() {
        return SettingsPrefs.getAgreementUpdate(context);
    }

    @Override
    public void clearUserSettings() {
        // Resets only the in-memory fields, to the constructor defaults, and sets the
        // notifications flag to false. Preferences are unchanged, so with cookies on the getters
        // still return the stored values.
        needToInitialLanguageSetting = true;
        language = "en";
        globalCategory = GlobalCategory.News;
        onDemandFilterVideo = true;
        closedCaption = true;
        playbackSpeed = 1.0F;
        sessionFlag = false;
    }

    @Override
    public boolean isFunctionalCookie() {
        return SettingsPrefs.isFunctionalCookie(context);
    }

    @Override
    public boolean isOnDemandFilterVideo() {
        if (!SettingsPrefs.isFunctionalCookie(context)) {
            return onDemandFilterVideo;
        }
        return SettingsPrefs.isOnDemandFilterVideo(context);
    }

    @Override
    public float getPlaybackSpeed() {
        if (!SettingsPrefs.isFunctionalCookie(context)) {
            return playbackSpeed;
        }
        return SettingsPrefs.getPlaybackSpeed(context);
    }

    @Override
    public boolean isClosedCaption() {
        if (!SettingsPrefs.isFunctionalCookie(context)) {
            return closedCaption;
        }
        return SettingsPrefs.getClosedCaption(context);
    }

    @Override
    public boolean isNeedToInitialLanguageSetting() {
        if (!SettingsPrefs.isFunctionalCookie(context)) {
            return needToInitialLanguageSetting;
        }
        return SettingsPrefs.getNeedToInitialLanguageSetting(context);
    }

    @Override
    public String getLanguage() {
        if (!SettingsPrefs.isFunctionalCookie(context)) {
            return language;
        }
        return SettingsPrefs.getLanguage(context);
    }

    @Override
    public boolean isNotificationsEnabled() {
        return sessionFlag;
    }

    @Override
    public long getLastUpdated() {
        if (!SettingsPrefs.isFunctionalCookie(context)) {
            // This value has no in-memory copy, so 0 is returned whenever cookies are off,
            // whatever earlier calls passed.
            return 0L;
        }
        return SettingsPrefs.getNoticeAlreadyReadId(context);
    }

    @Override
    public GlobalCategory getGlobalCategory() {
        if (!SettingsPrefs.isFunctionalCookie(context)) {
            return globalCategory;
        }
        return SettingsPrefs.getGlobalMenuDefault(context);
    }

}
