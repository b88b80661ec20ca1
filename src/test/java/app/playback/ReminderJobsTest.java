/*
 * Follows programme reminders from start to end: set and unset from the live guide detail, the
 * notification when one fires, deletion from the reminder list, and re-arming after a
 * package-replaced or boot broadcast. Times are server-clock milliseconds. setServerNow moves the
 * app's server-time offset so the guide feed is at NOW, and each expected trigger is the programme
 * start minus LEAD minus that offset, which converts it to the device clock. Robolectric's shadow
 * AlarmManager records what was armed, and each test reads it through the context that armed it.
 */
package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.detail.LiveDetailFragment;
import app.detail.LiveVideoFragment;
import app.dialog.MessageDialogFragment;
import app.repository.DateRepository;
import app.repository.ProgramAlarmRepository;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import jp.or.evnedor.nhkworld.tv.R;
import jp.telreno.android.AppHost;
import jp.telreno.android.activity.MainActivity;
import jp.telreno.android.activity.ProgramAlarmsActivity;
import jp.telreno.android.model.alarm.ProgramAlarm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import stub.ContentServer;

/** Programme reminders (issue #12): set from the guide detail, fire, list and delete, re-arm after boot. */
@RunWith(RobolectricTestRunner.class)
public class ReminderJobsTest {
    // Stub EPG times: "now" 10:15, Japan Explained 10:30, Kitchen Stories 11:00, Three Days Here 11:30.
    private static final long NOW = 1906539300000L;
    /**
     * Kept as a string because ProgramAlarm stores its time as one; it is 900000 ms, 15 minutes,
     * after NOW.
     */
    private static final String AT_1030 = "1906540200000";
    /**
     * 3600000 ms, one hour, after AT_1030.
     */
    private static final String AT_1130 = "1906543800000";
    /**
     * Reminders are expected to fire 180000 ms, 3 minutes, before the programme starts. For
     * AT_1030 that is NOW + 720000 on the server clock.
     */
    private static final long LEAD = 180000L;

    private ContentServer server;
    private final Context context = AppHost.app();
    /**
     * The application's alarm manager, read in the tests that arm reminders on the application
     * context.
     */
    private final AlarmManager alarmManager = (AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE);

    @Before
    public void setUp() throws Exception {
        server = ContentServer.forApp(AppHost.app());
        // Makes the shadow report exact alarms as allowed, so arming is not turned away.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    @After
    public void tearDown() {
        server.close();
        AppHost.resetSchedulers();
    }

    @Test
    public void settingAReminderFromTheGuideDetailArmsItOnceAndConfirms() throws Exception {
        MainActivity activity = AppHost.startMain().get();
        // The offset is kept, since the expected trigger below is converted with it.
        long offset = setServerNow(NOW);
        ((BottomNavigationView) activity.findViewById(R.id.navigation_view)).setSelectedItemId(R.id.navigation_live);
        AppHost.idle();

        // Row 1 is the first programme after the guide's header row: Japan Explained.
        LiveDetailFragment detail = openGuideEntry(activity, 1);
        tapAlarm(detail);

        List<ProgramAlarm> stored = ProgramAlarmRepository.getAlarms(context);
        assertEquals(1, stored.size());
        assertEquals("Japan Explained", stored.get(0).getTitle());
        // Robolectric keeps one AlarmManager per context: the detail arms it through its activity.
        AlarmManager activityAlarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        List<ScheduledAlarm> armed = shadowOf(activityAlarms).getScheduledAlarms();
        assertEquals(1, armed.size());
        // Worked example: AT_1030 − LEAD is NOW + 720000, and subtracting the offset, NOW minus
        // the device time, leaves a trigger 720000 ms after the device's current time.
        assertEquals(Long.parseLong(AT_1030) - LEAD - offset, armed.get(0).getTriggerAtMs());
        // The alarm is armed with a 30-second window, not at one exact instant.
        assertEquals(30000L, armed.get(0).getWindowLengthMs());
        assertEquals(AlarmManager.RTC_WAKEUP, armed.get(0).getType());
        // The detail confirms with the registered message in its own dialog.
        assertEquals(context.getString(R.string.dialog_program_alarm_registered_message), dialogMessage(detail));

        // Back in the guide, the same programme knows its reminder: the tap takes it off, it adds no second one.
        activity.onBackPressed();
        AppHost.idle();
        // A fresh detail for the same row must see the stored reminder, so the tap toggles it off.
        tapAlarm(openGuideEntry(activity, 1));
        assertTrue(ProgramAlarmRepository.getAlarms(context).isEmpty());
        assertTrue(shadowOf(activityAlarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void aFiredReminderPostsTheNotificationThatOpensTheLiveTab() throws Exception {
        ActivityController<MainActivity> controller = AppHost.startMain();
        setServerNow(NOW);
        // addAlarm reports success and arms on the application context, which is why the app-level
        // shadow holds the alarm fired next.
        assertTrue(new ProgramAlarmManager(context).addAlarm(alarm(AT_1030, "Japan Explained")));

        // Fires the next armed alarm directly, with no clock advance.
        shadowOf(alarmManager).fireAlarm(shadowOf(alarmManager).peekNextScheduledAlarm());
        AppHost.idle();

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("programAlarm", posted.get(0).getChannelId());
        assertEquals("Japan Explained", shadowOf(posted.get(0)).getContentTitle().toString());
        // A reminder that has fired is removed from storage.
        assertTrue(ProgramAlarmRepository.getAlarms(context).isEmpty());

        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // Delivers the notification's intent to the running activity, as a tap on it would, and
        // expects the Live tab to be selected.
        controller.newIntent(tap);
        AppHost.idle();
        BottomNavigationView nav = controller.get().findViewById(R.id.navigation_view);
        assertEquals(R.id.navigation_live, nav.getSelectedItemId());
    }

    @Test
    public void deletingAReminderFromTheListRemovesItAndCancelsItsAlarm() throws Exception {
        AppHost.startMain();
        setServerNow(NOW);
        // The activity is built but not yet created, so the reminders can be armed through it
        // before its list is first filled.
        ActivityController<ProgramAlarmsActivity> controller = Robolectric.buildActivity(ProgramAlarmsActivity.class);
        ProgramAlarmsActivity activity = controller.get();
        // Robolectric keeps one AlarmManager per context: the reminders are armed on the list's.
        ProgramAlarmManager manager = new ProgramAlarmManager(activity);
        manager.addAlarm(alarm(AT_1030, "Japan Explained"));
        manager.addAlarm(alarm(AT_1130, "Three Days Here"));
        // setup() runs only after the two reminders exist, so the list shows them when it is first
        // built.
        controller.setup();
        AppHost.idle();
        RecyclerView list = activity.findViewById(R.id.list_view);
        layout(list);
        assertEquals(3, list.getAdapter().getItemCount()); // header + two reminders
        // Child 1 is the first reminder under the header, Japan Explained, the one to delete.
        list.getChildAt(1).performClick();
        AppHost.idle();
        // The confirmation is looked up as the dialog fragment under the tag "tag".
        AlertDialog confirm = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag")).getDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();

        List<ProgramAlarm> stored = ProgramAlarmRepository.getAlarms(context);
        assertEquals(1, stored.size());
        // Only the later reminder is left, and the list shrinks to its header plus one row.
        assertEquals(AT_1130, stored.get(0).getAlarmTime());
        assertEquals(2, list.getAdapter().getItemCount());
        List<ScheduledAlarm> armed = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, armed.size());
        // The offset is read back from DateRepository here, because setServerNow's return value
        // was not kept.
        assertEquals(Long.parseLong(AT_1130) - LEAD - DateRepository.getDifferenceTime(context), armed.get(0).getTriggerAtMs());
    }

    @Test
    public void afterBootRemindersAreRearmedLegacyImportedOnceAndPassedDropped() throws Exception {
        setServerNow(NOW);
        ProgramAlarmManager manager = new ProgramAlarmManager(context);
        manager.addAlarm(alarm(AT_1030, "Japan Explained"));
        manager.addAlarm(alarm(AT_1130, "Three Days Here"));
        // An older file format, one "time,title" per line, holding a reminder half an hour after
        // AT_1130.
        try (FileOutputStream out = context.openFileOutput("notification_data", Context.MODE_PRIVATE)) {
            out.write("1906545600000,Evening Programme\n".getBytes(StandardCharsets.UTF_8));
        }
        clearArmedAlarms(); // a reboot loses them
        // Server time is now one minute past AT_1030, so that reminder's programme has started.
        long offset = setServerNow(Long.parseLong(AT_1030) + 60000L); // Japan Explained has passed

        // After the package-replaced broadcast the legacy entry is imported, giving three stored
        // reminders, the passed one still among them, and the legacy file is deleted.
        context.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        AppHost.idle();
        assertEquals(3, ProgramAlarmRepository.getAlarms(context).size());
        assertFalse(context.getFileStreamPath("notification_data").exists());

        // Cleared again so only what the boot broadcast arms is counted.
        clearArmedAlarms();
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppHost.idle();

        List<String> stored = new ArrayList<>();
        for (ProgramAlarm alarm : ProgramAlarmRepository.getAlarms(context)) {
            stored.add(alarm.getAlarmTime());
        }
        // After boot the passed reminder is dropped, and the legacy one was not imported a second
        // time.
        assertEquals(List.of(AT_1130, "1906545600000"), stored);
        List<Long> triggers = new ArrayList<>();
        for (ScheduledAlarm armed : shadowOf(alarmManager).getScheduledAlarms()) {
            triggers.add(armed.getTriggerAtMs());
        }
        // Sorted because the order of the shadow's scheduled alarms is not relied on.
        java.util.Collections.sort(triggers);
        assertEquals(List.of(Long.parseLong(AT_1130) - LEAD - offset, 1906545600000L - LEAD - offset), triggers);
    }

    /** Sets the server-time offset so that the server clock reads serverNow; returns the offset. */
    private long setServerNow(long serverNow) {
        // For example, a device clock at 1000 and a serverNow of 5000 give an offset of 4000; the
        // app adds it to device time to get server time.
        long offset = serverNow - System.currentTimeMillis();
        DateRepository.setDifferenceTime(context, offset);
        return offset;
    }

    private static ProgramAlarm alarm(String time, String title) {
        // TV reminders in English, with null for the fourth constructor argument.
        return new ProgramAlarm(ProgramAlarm.EpgType.TV, "en", title, null, time);
    }

    private void clearArmedAlarms() {
        // getNextScheduledAlarm removes each alarm it returns, so the loop empties the shadow's
        // list; peekNextScheduledAlarm would not.
        while (shadowOf(alarmManager).getNextScheduledAlarm() != null) {
            // drained
        }
    }

    /** Taps the row of the live TV guide list on the Live tab and returns the detail it opens. */
    private static LiveDetailFragment openGuideEntry(MainActivity activity, int row) {
        // Looked up recursively, because the live fragment can sit inside another fragment.
        Fragment live = find(activity.getSupportFragmentManager(), LiveVideoFragment.class);
        assertNotNull(live);
        RecyclerView list = live.requireView().findViewById(R.id.recycler_view);
        // Without a measure and layout pass the RecyclerView has no child views, and getChildAt
        // would return null.
        layout(list);
        list.getChildAt(row).performClick();
        AppHost.idle();
        LiveDetailFragment detail = (LiveDetailFragment) find(activity.getSupportFragmentManager(), LiveDetailFragment.class);
        assertNotNull(detail);
        return detail;
    }

    private static void tapAlarm(LiveDetailFragment detail) {
        Toolbar toolbar = detail.requireView().findViewById(R.id.toolbar);
        // Fails early if the alarm action is hidden, for example when the programme cannot take a
        // reminder.
        assertTrue(toolbar.getMenu().findItem(R.id.action_alarm).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.action_alarm, 0);
        AppHost.idle();
    }

    private static String dialogMessage(LiveDetailFragment detail) {
        // The confirmation is shown from the detail's child fragment manager, and its text is read
        // from the dialog's arguments.
        Fragment dialog = detail.getChildFragmentManager().findFragmentByTag("LiveDetailDialog");
        assertTrue(dialog instanceof MessageDialogFragment);
        return dialog.requireArguments().getString("message");
    }

    private static void layout(RecyclerView list) {
        // The large exact size lets every row be laid out, so any row index can be tapped.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /**
     * A depth-first search that returns the first fragment of the type at any nesting level, or
     * null if there is none.
     */
    private static Fragment find(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
            Fragment child = find(f.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
