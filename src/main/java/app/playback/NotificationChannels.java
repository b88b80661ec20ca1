/*
 * Creates three notification channels on the system notification manager: "default" and
 * "programAlarm" at default importance, and "playback" at minimal importance with no badge. Each
 * channel is created only when no channel with its id exists yet, so calling createChannels()
 * again leaves the existing channels and their settings unchanged. If the notification service is
 * unavailable, each step returns without doing anything.
 */
package app.playback;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import jp.or.evnedor.nhkworld.tv.R;

public class NotificationChannels {

    private final Context context;
    private final android.app.NotificationManager notificationManager;

    public NotificationChannels(Context context) {

        this.context = context;

        // This can be null, and each creator checks for that before doing anything.
        notificationManager = (android.app.NotificationManager) context.getSystemService(
            Context.NOTIFICATION_SERVICE);
    }

    private void createDefaultChannel(Context context) {

        if (notificationManager == null) {
            return;
        }

        // The lookup by id makes creation idempotent: an existing "default" channel keeps its
        // current name and importance even if the string resource has changed.
        NotificationChannel defaultChannel =
            notificationManager.getNotificationChannel("default");
        if (defaultChannel == null) {
            CharSequence channelName = context.getResources().getString(
                R.string.default_notification_channel_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("default", channelName,
                importance);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void createPlaybackChannel(Context context) {

        if (notificationManager == null) {
            return;
        }

        NotificationChannel playbackChannel =
            notificationManager.getNotificationChannel("playback");
        if (playbackChannel == null) {
            CharSequence channelName = context.getResources().getString(
                R.string.playback_notification_channel_name);
            // Minimal importance with setShowBadge(false) keeps ongoing playback notifications
            // quiet and off the launcher icon.
            int importance = NotificationManager.IMPORTANCE_MIN;
            NotificationChannel channel = new NotificationChannel("playback", channelName,
                importance);
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void createProgramAlarmChannel(Context context) {

        if (notificationManager == null) {
            return;
        }

        NotificationChannel alarmChannel =
            notificationManager.getNotificationChannel("programAlarm");
        if (alarmChannel == null) {
            CharSequence channelName = context.getResources().getString(
                R.string.program_alarm_notification_channel_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel =
                new NotificationChannel("programAlarm", channelName,
                    importance);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Each creator receives the context stored at construction. The three creators do not depend
     * on each other, so their order does not matter.
     */
    public void createChannels() {

        createDefaultChannel(context);
        createPlaybackChannel(context);
        createProgramAlarmChannel(context);
    }
}
