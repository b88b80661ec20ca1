/*
 * Persists program alarms as one sorted Gson JSON list in a private preferences file, along with a
 * request code and a notification id counter. Each mutator loads the whole list with getAlarms,
 * changes that fresh copy and writes it back. Nothing is cached in memory, and every lookup relies
 * on ProgramAlarm.equals.
 */
package app.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import jp.telreno.android.model.alarm.ProgramAlarm;

import com.annimon.stream.Stream;

public class ProgramAlarmRepository {

    public static void addAlarm(Context context, ProgramAlarm alarm) {
        // Duplicates are not checked, so adding an alarm equal to a stored one keeps both.
        List<ProgramAlarm> alarms = getAlarms(context);
        alarms.add(alarm);
        // sorted() without a comparator uses natural ordering, so ProgramAlarm must be Comparable
        // or this throws ClassCastException.
        saveAlarms(context, Stream.of(alarms)
                .sorted().toList());
    }

    public static void removeAlarm(Context context, ProgramAlarm alarm) {
        List<ProgramAlarm> alarms = getAlarms(context);
        // remove deletes only the first equal element, and the list is rewritten only when
        // something was actually removed.
        if (alarms.contains(alarm) && alarms.remove(alarm)) {
            saveAlarms(context, Stream.of(alarms)
                    .sorted().toList());
        }
    }

    public static ProgramAlarm findAlarm(Context context, ProgramAlarm alarm) {
        List<ProgramAlarm> alarms = getAlarms(context);
        // Returns the stored instance rather than the argument itself, and null when no stored
        // alarm is equal.
        if (alarms.contains(alarm)) {
            return Stream.of(alarms.iterator())
                    .filter(candidate -> isSameAlarm(alarm, candidate))
                    .findFirst().orElse(null);
        }
        return null;
    }

    public static boolean containsAlarm(Context context, ProgramAlarm alarm) {
        return getAlarms(context).contains(alarm);
    }

    private static boolean isSameAlarm(ProgramAlarm alarm, ProgramAlarm other) {
        return other.equals(alarm);
    }

    public static List<ProgramAlarm> getAlarms(Context context) {
        String value = prefs(context).getString("ProgramAlarmList", null);
        TypeToken<List<ProgramAlarm>> token = new TypeToken<List<ProgramAlarm>>(){};
        // Each call returns a new mutable list; changes to it are lost unless they are passed to
        // saveAlarms.
        return TextUtils.isEmpty(value) ? new ArrayList<ProgramAlarm>()
                : new Gson().fromJson(value, token.getType());
    }

    public static void saveAlarms(Context context, List<ProgramAlarm> value) {
        prefs(context).edit()
                .putString("ProgramAlarmList", new Gson().toJson(value))
                .apply();
    }

    public static int getRequestCode(Context context) {
        return prefs(context).getInt("ProgramAlarmRequestCode", 0);
    }

    public static void setRequestCode(Context context, int value) {
        prefs(context).edit().putInt("ProgramAlarmRequestCode", value).apply();
    }

    public static int getNotificationId(Context context) {
        // This is the value returned before any notification id has been saved.
        return prefs(context).getInt("ProgramAlarmNotificationId", 3001);
    }

    public static void setNotificationId(Context context, int value) {
        prefs(context).edit().putInt("ProgramAlarmNotificationId", value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("repository_program_alarm", Context.MODE_PRIVATE);
    }

}
