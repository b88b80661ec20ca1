package jp.telreno.android.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.repository.ProgramAlarmRepository;

import jp.or.evnedor.nhkworld.tv.R;

/**
 * Device-side helpers of the old alarm receiver.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * Shows the reminder that a program is about to start on the programAlarm channel. A tap opens
     * the app from its launcher entry.
     */
    public static void showProgramNotification(Context context, String programName) {
        // Reminder ids cycle through 3001..4000, shared with the program alarm receiver.
        int notificationId = ProgramAlarmRepository.getNotificationId(context);
        notificationId = notificationId == 4000 ? 3001 : notificationId + 1;

        Intent resultIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Notification notification = new NotificationCompat.Builder(context, "programAlarm")
                .setSmallIcon(R.drawable.app_icon_notification)
                .setContentTitle(programName)
                .setContentText(context.getString(R.string.program_alarm_message))
                .setColor(ContextCompat.getColor(context, R.color.notification_icon_back_color))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, notificationId, resultIntent,
                        PendingIntent.FLAG_IMMUTABLE))
                .build();

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(notificationId, notification);
            ProgramAlarmRepository.setNotificationId(context, notificationId);
        }
    }
}
