/*
 * Stores three long values in a private SharedPreferences file named "repository_date", with one
 * setter and one getter per key. Setters use apply, which updates memory at once and writes to
 * disk in the background. Getters return 0 for a key that was never set, so an unset key reads the
 * same as a stored 0.
 */
package app.repository;

import android.content.Context;
import android.content.SharedPreferences;

public class DateRepository {

    private static SharedPreferences getDatePreferences(Context context){
        return context.getSharedPreferences("repository_date", Context.MODE_PRIVATE);
    }

    public static void setBootTime(Context context, long value) {
        getDatePreferences(context).edit().putLong("BootTime", value).apply();
    }

    public static void setDifferenceTime(Context context, long value) {
        getDatePreferences(context).edit().putLong("DifferenceTime", value).apply();
    }

    public static void setDateHeader(Context context, long value) {
        getDatePreferences(context).edit().putLong("DateHeader", value).apply();
    }

    public static long getBootTime(Context context) {
        return getDatePreferences(context).getLong("BootTime", 0);
    }

    public static long getDifferenceTime(Context context) {
        return getDatePreferences(context).getLong("DifferenceTime", 0);
    }

    public static long getDateHeader(Context context) {
        return getDatePreferences(context).getLong("DateHeader", 0);
    }
}
