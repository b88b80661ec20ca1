/*
 * Restores program alarms after system events. On boot or app update, it moves any alarms left in
 * the legacy file store into ProgramAlarmManager and clears that store. On time or time-zone
 * changes, it cancels the pending alarm for every stored alarm. It also rebases the saved
 * server-date header using elapsed realtime, which the wall-clock change does not affect. Except
 * for the early returns, each handled path ends by calling scheduleAllAlarms so alarms are
 * registered again against the current clock.
 */
package jp.telreno.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.List;

import app.playback.ProgramAlarmManager;
import app.repository.DateRepository;
import app.repository.LegacyAlarmFileStore;
import app.repository.ProgramAlarmRepository;

import jp.telreno.android.model.alarm.ProgramAlarm;

import com.annimon.stream.Stream;

public class ResettingProgramAlarmReceiver extends BroadcastReceiver {

    // *****************************************************************************************
    // private

    private static void rescheduleAlarm(ProgramAlarmManager alarmManager, ProgramAlarm alarm) {
        // Only cancels the system alarm for this request code; the alarm is registered again when
        // onReceive later calls scheduleAllAlarms.
        alarmManager.cancelPendingAlarm(alarm.getRequestCode());
    }

    // *****************************************************************************************
    // BroadcastReceiver

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if(TextUtils.isEmpty(action)) {
            return;
        }
        ProgramAlarmManager alarmManager;
        // Any action other than these four hits the default branch and returns without scheduling.
        switch (action) {
            case Intent.ACTION_BOOT_COMPLETED:
            case Intent.ACTION_MY_PACKAGE_REPLACED:
                alarmManager = new ProgramAlarmManager(context);
                LegacyAlarmFileStore legacyAlarmFileStore = new LegacyAlarmFileStore(context);
                List<ProgramAlarm> programAlarms = legacyAlarmFileStore.getAlarms();

                // When legacy alarms exist, each is added to the manager and the legacy store is
                // cleared. The method then returns without reaching scheduleAllAlarms; with no
                // legacy alarms, it falls through to it.
                if (programAlarms.size() > 0) {
                    Stream.of(programAlarms.iterator())
                            .forEach(alarmManager::addAlarm);

                    legacyAlarmFileStore.clear();
                    return;
                }
                break;
            case Intent.ACTION_TIMEZONE_CHANGED:
            case Intent.ACTION_TIME_CHANGED:
                alarmManager = new ProgramAlarmManager(context);
                // A second variable is needed because alarmManager is assigned in two switch
                // cases, so it is not effectively final and cannot be captured by the lambda
                // below.
                ProgramAlarmManager resetAlarmManager = alarmManager;

                List<ProgramAlarm> pastAlarms = ProgramAlarmRepository.getAlarms(context);
                if (pastAlarms.size() > 0) {
                    Stream.of(pastAlarms.iterator())
                            .forEach(alarm -> ResettingProgramAlarmReceiver.rescheduleAlarm(resetAlarmManager, alarm));
                }

                // 時間を再設定
                long preBootTime = DateRepository.getBootTime(context);
                // Advances the stored date by the realtime elapsed since the stored boot time. For
                // example, preDate 1,000,000, preBootTime 5,000 and now 65,000 give newDate
                // 1,060,000.
                long preDate = DateRepository.getDateHeader(context);
                long nowElapsedRealtime = SystemClock.elapsedRealtime();
                long newDate = preDate + (nowElapsedRealtime - preBootTime);
                // The offset between the rebased server date and the changed wall clock is stored.
                // With newDate 1,060,000 and currentTimeMillis 1,000,000, that offset is 60,000.
                long newDiffTime = newDate - System.currentTimeMillis();
                DateRepository.setDateHeader(context, newDate);
                DateRepository.setBootTime(context, nowElapsedRealtime);
                DateRepository.setDifferenceTime(context, newDiffTime);
                break;
            default:
                return;
        }

        // Reached only through a break, which happens after the time-change path or when the
        // legacy store was empty.
        alarmManager.scheduleAllAlarms();
    }
}
