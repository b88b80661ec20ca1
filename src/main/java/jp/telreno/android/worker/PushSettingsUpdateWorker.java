/*
 * Sends the device's push token and notification preferences to the server from a background job,
 * and maps the server's answer to a WorkManager result. createInputData flattens the token, the
 * five PushSettings strings and a force-update flag into Data. doWork reads them back, clears any
 * earlier error notification, and blocks until the repository's observable yields an item. A count
 * of -2 posts a notification whose tap broadcasts to NotificationRegistrationRetryReceiver, but
 * only when the force-update flag was set.
 */
package jp.telreno.android.worker;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.api.PushDeviceRepository;

import jp.telreno.android.model.push.PushSettings;
import jp.telreno.android.receiver.NotificationRegistrationRetryReceiver;
import jp.or.evnedor.nhkworld.tv.R;

public class PushSettingsUpdateWorker extends Worker {

    /**
     * Keys shared by createInputData and the readers in doWork and readPushSettings; renaming one
     * side alone makes that value read back as null or false.
     */
    private static final String KEY_PUSH_TOKEN = "push_token";
    private static final String KEY_FORCE_UPDATE = "push_force_update";
    private static final String KEY_PUSH_EARTHQUAKE = "push_param_earthquake";
    private static final String KEY_PUSH_TSUNAMI = "push_param_tsunami";
    private static final String KEY_PUSH_BREAKING_NEWS = "push_param_breaking_news";
    private static final String KEY_PUSH_INFO = "push_param_info";
    private static final String KEY_PUSH_LANGUAGE = "push_param_language";

    /**
     * A single id is used both to post and to cancel. A new error replaces the old notification,
     * and cancelNotification at the start of each run removes it.
     */
    private static int NOTIFICATION_ID = 2;

    private final PushDeviceRepository pushRepository;

    public PushSettingsUpdateWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.pushRepository = new PushDeviceRepository(context);
    }

    /**
     * pushSettings must be non-null, since its getters are called directly.
     */
    public static Data createInputData(String pushToken, PushSettings pushSettings, boolean forceUpdate) {
        return new Data.Builder()
                .putString(KEY_PUSH_TOKEN, pushToken)
                .putString(KEY_PUSH_EARTHQUAKE, pushSettings.getEarthQuake())
                .putString(KEY_PUSH_TSUNAMI, pushSettings.getTsunami())
                .putString(KEY_PUSH_BREAKING_NEWS, pushSettings.getBreakingNews())
                .putString(KEY_PUSH_INFO, pushSettings.getInfo())
                .putString(KEY_PUSH_LANGUAGE, pushSettings.getLanguage())
                .putBoolean(KEY_FORCE_UPDATE, forceUpdate)
                .build();
    }

    private void showRegistrationErrorNotification(boolean isUpdate) {

        // isUpdate is the force-update flag from the input, so non-forced runs fail without
        // notifying.
        if (!isUpdate) {
            return;
        }

        Context context = getApplicationContext();
        // Request code 0 with FLAG_UPDATE_CURRENT means repeated error notifications reuse one
        // PendingIntent and replace its extras rather than creating a new one.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0,
                NotificationRegistrationRetryReceiver.createIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Posted on the channel id "default"; on platforms with notification channels, that
        // channel must already exist for the notification to appear.
        Notification notification = new NotificationCompat.Builder(context, "default")
                .setSmallIcon(R.drawable.app_icon_notification)
                .setContentTitle(context.getString(R.string.notification_registration_error_title))
                .setContentText(context.getString(R.string.notification_registration_error_message))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(R.string.notification_registration_error_message)))
                .setColor(ContextCompat.getColor(context, R.color.notification_icon_back_color))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(contentIntent)
                .build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService may return null, in which case the notification is skipped.
        if (notificationManager != null) {
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    private Result handleRegistrationResult(boolean isUpdate, Integer updatesCount) {
        // Switching on Integer unboxes it, so a null count throws. onErrorReturnItem in createWork
        // turns that into Result.failure().
        switch (updatesCount) {
            // Only -2 posts the notification. 0 is the only count that returns Result.success().
            case -2:
                showRegistrationErrorNotification(isUpdate);
                return Result.failure();
            case -1:
                return Result.failure();
            case 0:
                return Result.success();
            default:
                return Result.failure();
        }
    }

    /**
     * Missing keys read back as null, so any preference can reach PushSettings as null.
     */
    private PushSettings readPushSettings() {
        String earthquake = getInputData().getString(KEY_PUSH_EARTHQUAKE);
        String tsunami = getInputData().getString(KEY_PUSH_TSUNAMI);
        String breakingNews = getInputData().getString(KEY_PUSH_BREAKING_NEWS);
        String info = getInputData().getString(KEY_PUSH_INFO);
        String language = getInputData().getString(KEY_PUSH_LANGUAGE);

        return new PushSettings(earthquake, tsunami, breakingNews, info, language);
    }

    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    @Override
    public Result doWork() {

        String pushToken = getInputData().getString(KEY_PUSH_TOKEN);
        // An absent flag defaults to false, which suppresses the error notification.
        boolean isUpdate = getInputData().getBoolean(KEY_FORCE_UPDATE, false);

        // Without a token nothing is sent, and existing notifications are left alone.
        if (pushToken == null) {
            return Result.failure();
        }

        // Clears the previous error before sending, so it reappears only if this attempt also
        // returns -2.
        cancelNotification();

        PushSettings settings = readPushSettings();
        // blockingSingle waits on the worker thread for the repository's single item. An error
        // from the repository or from handleRegistrationResult becomes Result.failure(). For
        // example, a reply of 0 gives success, 3 gives failure, and -2 with isUpdate true posts
        // the notification and fails.
        return pushRepository.sendTokenToServer(getApplicationContext(), pushToken, settings)
                .map(result -> this.handleRegistrationResult(isUpdate, result))
                .onErrorReturnItem(Result.failure())
                .blockingSingle();
    }
}
