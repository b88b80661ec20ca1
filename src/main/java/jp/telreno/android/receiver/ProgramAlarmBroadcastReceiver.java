/*
 * Turns a fired program alarm into a user notification. createIntent packs the alarm's request
 * code into an explicit broadcast intent. onReceive uses that code to look the alarm up through
 * ProgramAlarmManager, shows the notification and then removes the alarm. Each notification gets a
 * rolling ID, which is persisted in ProgramAlarmRepository so the next alarm continues from it.
 * The ID is also the PendingIntent request code. Tapping the notification opens MainActivity on
 * the live tab that matches the alarm's EPG type.
 */
package jp.telreno.android.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.playback.ProgramAlarmManager;
import app.repository.ProgramAlarmRepository;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.activity.MainActivity;
import jp.telreno.android.model.alarm.ProgramAlarm;
import jp.telreno.android.model.config.ConfigLive;
import jp.telreno.android.model.config.LiveTabItem;
import jp.or.evnedor.nhkworld.tv.R;

public class ProgramAlarmBroadcastReceiver extends BroadcastReceiver {

    public static final String PROGRAM_ALARM = "jp.or.evnedor.nhkworld.tv.PROGRAM_ALARM";
    /**
     * Extra key for the alarm's request code; onReceive reads it back with -1 as the default when
     * the extra is absent.
     */
    public static final String PROGRAM_ALARM_REQUEST_CODE = "PROGRAM_ALARM_REQUEST_CODE";

    // *****************************************************************************************
    // public

    public static Intent createIntent(Context context, ProgramAlarm alarm) {
        Intent intent = new Intent(context, ProgramAlarmBroadcastReceiver.class);
        intent.setAction(PROGRAM_ALARM);
        // The request code is the only link between the broadcast and the stored alarm, so
        // findAlarm must be able to resolve it when the broadcast arrives.
        intent.putExtra(PROGRAM_ALARM_REQUEST_CODE, alarm.getRequestCode());
        return intent;
    }

    // ********************************************************************************
    // private

    private void showNotification(Context context, ProgramAlarm alarm) {
        // The tab ID can be null when the live config is missing or the EPG type is neither TV nor
        // Radio; it is passed to createMoveTabIntent as is.
        Intent resultIntent = MainActivity.createMoveTabIntent(context, getAlarmTabId(context, alarm));

        // content 未格納の場合 subTitle を前提とする
        final String title = !TextUtils.isEmpty(alarm.getTitle()) ?
                alarm.getTitle() : alarm.getSubTitle();
        // 通知IDを生成
        int notificationId = nextNotificationId(context);

        // The notification ID doubles as the PendingIntent request code, so notifications shown at
        // the same time keep separate content intents instead of overwriting one another.
        Notification notification = new NotificationCompat.Builder(context, "programAlarm")
                .setSmallIcon(R.drawable.app_icon_notification)
                .setContentTitle(title)
                .setContentText(context.getString(R.string.program_alarm_message))
                .setColor(ContextCompat.getColor(context, R.color.notification_icon_back_color))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
                .setContentIntent(PendingIntent.getActivity(context, notificationId, resultIntent,
                        PendingIntent.FLAG_IMMUTABLE))
                .build();

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The new ID is saved only after notify succeeds in being called, so if the system service
        // is unavailable the stored counter is not advanced.
        if (notificationManager != null) {
            notificationManager.notify(notificationId, notification);
            ProgramAlarmRepository.setNotificationId(context, notificationId);
        }

    }

    /**
     * Cycles IDs through 3001..4000 starting from the last saved value: 3999 becomes 4000, 4000
     * wraps to 3001, and 3500 becomes 3501.
     */
    private int nextNotificationId(Context context) {
        int id = ProgramAlarmRepository.getNotificationId(context);
        if (id == 4000) {
            // 上限に達したら最小値に戻す
            id = 3001;
        } else {
            id++;
        }
        return id;
    }

    /**
     * Picks the tab from the app's live config: TV alarms map to the English TV tab and Radio
     * alarms to the radio tab.
     */
    @Nullable
    private String getAlarmTabId(Context context, ProgramAlarm alarm) {
        ConfigLive configLive = ((TelreNoPhoneApplication) context.getApplicationContext())
                .getUserRepository().getConfigStorage().getConfig().getLive();
        String tabId = null;
        if (configLive != null) {
            ProgramAlarm.EpgType epgType = alarm.getEpgType();
            if (ProgramAlarm.EpgType.TV == epgType) {
                tabId = configLive.getTvEnglish().getTabId();
            } else if (epgType == ProgramAlarm.EpgType.Radio) {
                tabId = configLive.getRadio().getTabId();
            }
        }
        return tabId;
    }

    // *****************************************************************************************
    // BroadcastReceiver

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A null or empty action returns at once; this also keeps the equals call below from
        // running on null.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Validate the action
        if (action.equals(PROGRAM_ALARM)) {
            int requestCode = intent.getIntExtra(PROGRAM_ALARM_REQUEST_CODE, -1);

            ProgramAlarmManager alarmManager = new ProgramAlarmManager(context);
            ProgramAlarm alarm = alarmManager.findAlarm(requestCode);
            if (alarm != null) {
                showNotification(context, alarm);
                // The alarm is removed after its notification is shown, so it fires once; an
                // unknown request code does nothing.
                alarmManager.removeAlarm(alarm);
            }
        }
    }
}
