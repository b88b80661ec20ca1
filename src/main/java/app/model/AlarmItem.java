/*
 * Wraps a ProgramAlarm for display, copying its title, subtitle and alarm time once at
 * construction, and formats that time with the "en" language when asked.
 */
package app.model;

import android.content.Context;
import android.text.TextUtils;

import app.binding2.DateUtils;
import jp.telreno.android.model.alarm.ProgramAlarm;

public class AlarmItem {
    private final ProgramAlarm alarm;
    private final String title;
    private final String subtitle;
    private final String alarmTime;

    public AlarmItem(ProgramAlarm alarm) {
        this.alarm = alarm;

        this.title = alarm.getTitle();
        this.subtitle = alarm.getSubTitle();
        this.alarmTime = alarm.getAlarmTime();
    }

    public String getAlarmTimeText(Context context) {
        return DateUtils.formatDateTime(context, "en", alarmTime);
    }

    public ProgramAlarm getAlarm() {
        return alarm;
    }

    /**
     * An empty or null title falls back to the subtitle, so an alarm with only a subtitle still
     * shows a name.
     */
    public String getDisplayTitle() {
        return TextUtils.isEmpty(title) ? subtitle : title;
    }
}
