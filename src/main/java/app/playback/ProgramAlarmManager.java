/*
 * Keeps reminder alarms for TV and radio programs in ProgramAlarmRepository and registers them
 * with AlarmManager. Each alarm fires three minutes before the program's start time. Every stored
 * alarm carries a request code taken from a rolling counter; that code identifies its
 * PendingIntent, which is how the alarm is later cancelled. An alarm counts as expired once the
 * server time has reached its start time minus the lead. Expired alarms are refused when added and
 * pruned after bulk scheduling or cancelling.
 */
package app.playback;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.telreno.android.model.alarm.ProgramAlarm;
import jp.telreno.android.model.epg.RadioEpgCorner;
import jp.telreno.android.model.epg.RadioEpgPrograms;
import jp.telreno.android.model.epg.TvEpg;
import jp.telreno.android.receiver.ProgramAlarmBroadcastReceiver;

import app.repository.DateRepository;
import app.repository.ProgramAlarmRepository;

import com.annimon.stream.Stream;

import app.binding2.DateUtils;

public class ProgramAlarmManager {

    /**
     * Lead time before the program start: 3 minutes, or 180,000 ms.
     */
    private static final long leadMillis = TimeUnit.MINUTES.toMillis(3);
    /**
     * The window passed to setWindow: the system may deliver the alarm at any point from the
     * trigger time up to 30 s later.
     */
    private static final long windowMillis =
        TimeUnit.SECONDS.toMillis(30); // Set within close proximity to alarm.

    private Context context;

    private ProgramAlarm toRadioAlarm(RadioEpgPrograms program, String mediaLanguage) {

        // There should always be a corner in the program.
        RadioEpgCorner corner = program.getCorner().get(0);

        return new ProgramAlarm(
            ProgramAlarm.EpgType.Radio,
            mediaLanguage,
            corner.getTitle(),
            corner.getSubTitle(),
            program.getStartTime()
        );
    }

    /**
     * TV alarms always use language "en" and take the program's pubDate as the start time.
     */
    private ProgramAlarm toTvAlarm(TvEpg tv) {
        return new ProgramAlarm(
            ProgramAlarm.EpgType.TV,
            "en",
            tv.getTitle(),
            tv.getSubTitle(),
            tv.getPubDate()
        );
    }

    private void removeExpiredAlarms() {
        Stream.of(ProgramAlarmRepository.getAlarms(context).iterator())
            .filter(alarm -> isExpired(alarm))
            .forEach(alarm -> removeAlarm(alarm))
            ;
    }

    /**
     * Advances the stored counter and wraps it: 41 gives 42, 999 gives 1000, and 1000 gives 0. The
     * new value is saved only by addAlarm, and only after scheduling succeeds.
     */
    private int nextRequestCode() {
        final int key = ProgramAlarmRepository.getRequestCode(context);

        if (key == 1000) {
            return 0;
        } else {
            return key + 1;
        }
    }

    private boolean isExpired(ProgramAlarm alarm) {

        long currentTime = DateUtils.getServerTime(context);

        // The alarm time is parsed as milliseconds. For example, a start of 10,000,000 gives a
        // cutoff of 9,820,000, and a server time at or past that counts as expired.
        long alarmTime = Long.parseLong(alarm.getAlarmTime()) - leadMillis;

        return currentTime >= alarmTime;
    }

    private static boolean matchesRequestCode(int requestCode, ProgramAlarm alarm) {
        return alarm.getRequestCode() == requestCode;
    }

    private boolean isUpcoming(ProgramAlarm alarm) {
        return !isExpired(alarm);
    }

    public ProgramAlarmManager(Context context) {
        this.context = context;
    }

    /**
     * Removes the upcoming alarms first and then prunes the ones already expired, so both groups
     * leave the repository.
     */
    public void cancelUpcoming() {

        Stream.of(getUpcomingAlarms().iterator())
            .forEach(alarm -> removeAlarm(alarm))
            ;

        removeExpiredAlarms();
    }

    public ProgramAlarm findAlarm(int requestCode) {
        return Stream.of(ProgramAlarmRepository.getAlarms(context).iterator())
                .filter(alarm -> matchesRequestCode(requestCode, alarm))
                .findFirst()
                .orElse(null)
                ;
    }

    public int getAlarmCount() {
        return getUpcomingAlarms().size();
    }

    public List<ProgramAlarm> getUpcomingAlarms() {
        return Stream.of(ProgramAlarmRepository.getAlarms(context).iterator())
                .filter(alarm -> isUpcoming(alarm))
                .toList();
    }

    public boolean hasRadioAlarm(RadioEpgPrograms program, String mediaLanguage) {

        ProgramAlarm alarm = toRadioAlarm(program, mediaLanguage);

        return ProgramAlarmRepository.containsAlarm(context, alarm);
    }

    public boolean hasTvAlarm(TvEpg tv) {

        ProgramAlarm alarm = toTvAlarm(tv);

        return ProgramAlarmRepository.containsAlarm(context, alarm);
    }

    /**
     * An alarm already inside the three-minute lead is refused without using up a request code.
     */
    public boolean addAlarm(ProgramAlarm alarm) {

        if (isExpired(alarm)) {
            return false;
        }

        final int requestCode = nextRequestCode();

        alarm.setRequestCode(requestCode);

        final boolean result = scheduleAlarm(alarm);

        // The alarm is stored and the counter advanced only after it has been registered with
        // AlarmManager. A failed registration leaves the repository unchanged.
        if (result) {

            ProgramAlarmRepository.addAlarm(context,alarm);

            ProgramAlarmRepository.setRequestCode(context, requestCode);
        }

        return result;
    }

    public boolean scheduleRadioAlarm(RadioEpgPrograms program, String mediaLanguage) {

        ProgramAlarm alarm = toRadioAlarm(program, mediaLanguage);

        return addAlarm(alarm);
    }

    public boolean scheduleTvAlarm(TvEpg tv) {

        ProgramAlarm alarm = toTvAlarm(tv);

        return addAlarm(alarm);
    }

    public boolean scheduleAlarm(ProgramAlarm alarm) {

        // This offset from DateRepository is subtracted, together with the lead, from the stored
        // start time.
        long correctedCurrentTime = DateRepository.getDifferenceTime(context);

        // Example: a start of 10,000,000 with an offset of 5,000 triggers at 10,000,000 − 180,000
        // − 5,000 = 9,815,000.
        long triggerTime = Long.parseLong(alarm.getAlarmTime()) - leadMillis - correctedCurrentTime;


        Intent intent =
            ProgramAlarmBroadcastReceiver.createIntent(context, alarm);

        // The request code makes each alarm's PendingIntent distinct. Scheduling the same alarm
        // again with FLAG_UPDATE_CURRENT replaces its registration instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,alarm.getRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager == null) {
            return false;
        }

        // RTC_WAKEUP wakes the device at wall-clock time. A window is used instead of an exact
        // alarm, so delivery may come up to 30 s late.
        alarmManager.setWindow(AlarmManager.RTC_WAKEUP, triggerTime, windowMillis, pendingIntent);

        return true;
    }

    /**
     * Registers every upcoming alarm again under its stored request code, then drops the expired
     * ones from storage.
     */
    public void scheduleAllAlarms() {
        final List<ProgramAlarm> upcomingAlarms = getUpcomingAlarms();

        Stream.of(upcomingAlarms.iterator())
            .forEach(alarm -> scheduleAlarm(alarm))
            ;

        removeExpiredAlarms();
    }

    public boolean removeAlarm(ProgramAlarm alarm) {

        // The stored copy is looked up because the argument, such as one built by toRadioAlarm,
        // may not carry the request code the alarm was scheduled with.
        ProgramAlarm currentAlarm = ProgramAlarmRepository.findAlarm(context, alarm);

        if (currentAlarm == null) {
            Log.d("ProgramAlarmManager","Program alarm already removed."+alarm.toString());
            // An alarm that is not stored counts as already removed, so this call succeeds.
            return true;
        }

        boolean result = cancelPendingAlarm(currentAlarm.getRequestCode());

        if (result) {

            ProgramAlarmRepository.removeAlarm(context, alarm);
        }

        return result;
    }

    public boolean removeRadioAlarm(RadioEpgPrograms program, String mediaLanguage) {

        ProgramAlarm alarm = toRadioAlarm(program, mediaLanguage);

        return removeAlarm(alarm);
    }

    public boolean removeTvAlarm(TvEpg tv) {

        ProgramAlarm alarm = toTvAlarm(tv);

        return removeAlarm(alarm);
    }

    /**
     * Cancels whatever matches this request code and the PROGRAM_ALARM intent for
     * ProgramAlarmBroadcastReceiver. Returns false only when AlarmManager is unavailable.
     */
    public boolean cancelPendingAlarm(int requestCode) {
        // PendingIntent matching ignores extras. This bare intent therefore matches the scheduled
        // one when the request code, action, component and data are the same.
        final Intent intent = new Intent(ProgramAlarmBroadcastReceiver.PROGRAM_ALARM, null, context, ProgramAlarmBroadcastReceiver.class);
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Log.d("ProgramAlarmManager","requestCode = "+requestCode);

        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager == null) {
            return false;
        }

        alarmManager.cancel(pendingIntent);

        return true;
    }
}
