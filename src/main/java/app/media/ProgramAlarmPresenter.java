/*
 * Reads upcoming program alarms from ProgramAlarmManager, wraps each one as an AlarmItem and
 * passes the list to a DialogResultListener; deleting an alarm republishes the list.
 */
package app.media;

import android.content.Context;

import app.model.AlarmItem;
import app.playback.ProgramAlarmManager;
import app.ui.DialogResultListener;

import com.annimon.stream.Stream;

import java.util.List;

import jp.telreno.android.model.alarm.ProgramAlarm;

/**
 * alarmStore and listener exist only between attach and detach. publishAlarms and delete
 * must run inside that window.
 */
public class ProgramAlarmPresenter {
    private final Context context;
    private ProgramAlarmManager alarmStore;
    private DialogResultListener listener;

    public ProgramAlarmPresenter(final Context context) {
        this.context = context;
    }

    public void attach(final DialogResultListener listener){
        // Each attach creates a new alarm manager for the stored context.
        this.alarmStore = new ProgramAlarmManager(this.context);
        this.listener = listener;
    }

    public void detach() {
        this.alarmStore = null;
        this.listener = null;
    }


    public void publishAlarms() {
        final List<AlarmItem> alarms = toAlarmItems(this.alarmStore.getUpcomingAlarms());
        this.listener.onItemsLoaded(alarms);
    }

    private List<AlarmItem> toAlarmItems(final List<ProgramAlarm> list) {
        // One AlarmItem per ProgramAlarm, in the order the manager returns them.
        return Stream.of(list.iterator())
                .map(AlarmItem::new)
                .toList();
    }

    public void delete(final ProgramAlarm alarm) {
        // The list is republished only when removeAlarm reports success; a failed removal leaves
        // the listener's list as it was.
        if (this.alarmStore.removeAlarm(alarm)) {
            this.publishAlarms();
        }
    }
}
