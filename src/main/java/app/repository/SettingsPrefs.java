/*
 * Reads and writes app settings in the default shared preferences, each under a fixed key with a
 * fixed default. Several setters skip the write when the value is unchanged, and the notice id is
 * written only when it grows. setLanguage also marks the initial language choice as done.
 * clearSettings removes the settings keys but keeps the functional-cookie flag and the agreement
 * update, so the consent choice survives a reset. All methods are package-private and are used by
 * the settings store in this package.
 */
package app.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import jp.telreno.android.model.GlobalCategory;

public class SettingsPrefs {

    static String getAgreementUpdate(Context context) {
        return prefs(context).getString("AgreementUpdate", null);
    }

    static void setClosedCaption(Context context, boolean value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putBoolean("ClosedCaption_v8.0", value);
        editor.apply();
    }

    static boolean getClosedCaption(Context context) {
        return prefs(context).getBoolean("ClosedCaption_v8.0", true);
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    static float getPlaybackSpeed(Context context) {
        return prefs(context).getFloat("PlaybackSpeed", 1.0F);
    }

    static boolean isFunctionalCookie(Context context) {
        return prefs(context).getBoolean("FunctionalCookie", false);
    }

    /**
     * The primitive result is boxed. It is true until setLanguage has run, meaning the initial
     * language choice is still pending.
     */
    static Boolean getNeedToInitialLanguageSetting(Context context) {
        return prefs(context).getBoolean("NeedToInitialLanguageSetting", true);
    }

    static boolean isOnDemandFilterVideo(Context context) {
        return prefs(context).getBoolean("OnDemandFilterVideo", true);
    }

    static GlobalCategory getGlobalMenuDefault(Context context) {
        String def = GlobalCategory.News.getGlobalCategory();
        String category = prefs(context).getString("GlobalMenuDefault", def);
        // This guard covers a null result, so GlobalCategory.convert always receives a string;
        // News is the fallback in both cases.
        if (category == null) {
            category = def;
        }
        return GlobalCategory.convert(category);
    }

    // Falls back to the older int-typed key when the long one is not stored yet
    static long getNoticeAlreadyReadId(Context context) {
        SharedPreferences prefs = prefs(context);
        // For example, if only the int key holds 42, the result is 42; once the long key holds 50,
        // the int key is ignored.
        return prefs.getLong("NoticeAlreadyReadIdLong", prefs.getInt("NoticeAlreadyReadId", 0));
    }

    static String getLanguage(Context context) {
        return prefs(context).getString("Language", "en");
    }

    /**
     * Keys not written in this class, such as "ClosedCaption" and "FirstLaunch", are removed too.
     * FunctionalCookie and AgreementUpdate stay in place.
     */
    static void clearSettings(Context context) {
        prefs(context).edit()
                .remove("NeedToInitialLanguageSetting")
                .remove("ClosedCaption")
                .remove("ClosedCaption_v8.0")
                .remove("PlaybackSpeed")
                .remove("NoticeAlreadyReadId")
                .remove("NoticeAlreadyReadIdLong")
                .remove("Language")
                .remove("OnDemandFilterVideo")
                .remove("LiveCCInformationShowOver")
                .remove("GlobalMenuDefault")
                .remove("FirstLaunch")
                .apply();
    }

    static void setFunctionalCookie(Context context, boolean value) {
        prefs(context).edit().putBoolean("FunctionalCookie", value).apply();
    }

    static void setGlobalMenuDefault(Context context, GlobalCategory value) {
        prefs(context).edit().putString("GlobalMenuDefault", value.getGlobalCategory()).apply();
    }

    private static void clearNeedToInitialLanguageSetting(Context context) {
        // Writes only while the flag is still true, so later calls create no editor.
        if (getNeedToInitialLanguageSetting(context)) {
            SharedPreferences.Editor editor = prefs(context).edit();
            editor.putBoolean("NeedToInitialLanguageSetting", false);
            editor.apply();
        }
    }

    static void setNoticeAlreadyReadId(Context context, long value) {
        // The stored id only grows. With 42 stored, a call with 40 changes nothing, while a call
        // with 50 writes 50 to the long key.
        if (getNoticeAlreadyReadId(context) < value) {
            SharedPreferences.Editor editor = prefs(context).edit();
            editor.putLong("NoticeAlreadyReadIdLong", value);
            editor.apply();
        }
    }

    static void setLanguage(Context context, String value) {
        // value must be non-null because equals is called on it. The initial-language flag below
        // is cleared even when the language did not change.
        if (!value.equals(getLanguage(context))) {
            SharedPreferences.Editor editor = prefs(context).edit();
            editor.putString("Language", value);
            editor.apply();
        }
        clearNeedToInitialLanguageSetting(context);
    }

    static void setAgreementUpdate(Context context, String value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putString("AgreementUpdate", value);
        editor.apply();
    }

    static void setOnDemandFilterVideo(Context context, Boolean value) {
        // A null value throws NullPointerException on equals, and a value equal to the stored one
        // skips the write.
        if (!value.equals(isOnDemandFilterVideo(context))) {
            SharedPreferences.Editor editor = prefs(context).edit();
            editor.putBoolean("OnDemandFilterVideo", value);
            editor.apply();
        }
    }

    static void setPlaybackSpeed(Context context, float value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putFloat("PlaybackSpeed", value);
        editor.apply();
    }

}
