/*
 * Keeps push-notification state in the private "notification" preferences file: the device key,
 * the registration id, the language and the earthquake, tsunami, breaking-news and info choices.
 * saveSettings is the one public path that writes the choices; it turns a server PushSettings
 * object into local strings and booleans. The registration id has its own public setter. Getters
 * return fixed defaults when a key is absent.
 */
package app.repository;

import android.content.Context;
import android.content.SharedPreferences;

import jp.telreno.android.model.push.PushSettings;

public class NotificationPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("notification", Context.MODE_PRIVATE);
    }

    /**
     * Removes every key in the file, including the registration id and the device key, not only
     * the values written by saveSettings.
     */
    static void clearPrefs(Context context) {
        prefs(context).edit().clear().apply();
    }

    public static boolean isBreakingNewsOn(Context context) {
        return prefs(context).getBoolean("breaking_news_status", false);
    }

    public static String getDeviceKey(Context context) {
        return prefs(context).getString("device_key", null);
    }

    public static String getEarthquakeStatus(Context context) {
        // This default label matches the fallback label that saveSettings stores for unrecognised
        // codes.
        return prefs(context).getString("earthquake_status", "Do not notify");
    }

    public static String getLanguage(Context context) {
        return prefs(context).getString("language", "en");
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString("registration_id", null);
    }

    public static boolean isTsunamiOn(Context context) {
        return prefs(context).getBoolean("tsunami_status", false);
    }

    private static void setBreakingNewsStatus(Context context, boolean value) {
        prefs(context).edit().putBoolean("breaking_news_status", value).apply();
    }

    private static void setDeviceKey(Context context, String value) {
        prefs(context).edit().putString("device_key", value).apply();
    }

    private static void setEarthquakeStatus(Context context, String value) {
        prefs(context).edit().putString("earthquake_status", value).apply();
    }

    private static void setInfoStatus(Context context, boolean value) {
        prefs(context).edit().putBoolean("info_status", value).apply();
    }

    private static void setLanguage(Context context, String value) {
        prefs(context).edit().putString("language", value).apply();
    }

    public static void saveSettings(Context context, String token, PushSettings settings) {
        setDeviceKey(context, token);

        // Maps the server's earthquake scale codes to the labels stored locally
        String status = "Do not notify";
        // Only the two exact codes are recognised; null or any other value, such as "scale4_over",
        // keeps "Do not notify". Calling equals on the literal avoids a NullPointerException when
        // getEarthQuake returns null.
        if ("scale3_over".equals(settings.getEarthQuake())) {
            status = "3 and above";
        } else if ("scale5lower_over".equals(settings.getEarthQuake())) {
            status = "5-lower and above";
        }
        setEarthquakeStatus(context, status);

        // A flag is stored as true only for the exact string "on"; "ON", "off" and null all store
        // false.
        setTsunamiStatus(context, "on".equals(settings.getTsunami()));
        setBreakingNewsStatus(context, "on".equals(settings.getBreakingNews()));
        setInfoStatus(context, "on".equals(settings.getInfo()));

        // The language is stored exactly as given, with no mapping or check like the ones applied
        // to the fields above.
        setLanguage(context, settings.getLanguage());
    }

    public static void setRegistrationId(Context context, String value) {
        prefs(context).edit().putString("registration_id", value).apply();
    }

    private static void setTsunamiStatus(Context context, boolean value) {
        prefs(context).edit().putBoolean("tsunami_status", value).apply();
    }

}
