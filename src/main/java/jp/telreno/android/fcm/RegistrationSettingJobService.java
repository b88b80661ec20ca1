/*
 * Sends the device's push registration ID and notification settings to a server as a scheduled
 * job. Two static entry points pack the ID and settings into job extras under one fixed job ID:
 * scheduleRegistration uses the stored ID with default settings, and scheduleSettingsUpdate uses a
 * given ID with settings read from preferences. onStartJob unpacks the extras, configures
 * PushRegistrationClient and runs it asynchronously, and each callback calls jobFinished. A
 * success saves the registration. A failed schedule or an API error shows one retry notification,
 * and cancelScheduledRegistration removes both the job and that notification.
 */
package jp.telreno.android.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import java.util.concurrent.TimeUnit;

import jp.telreno.android.api.ApiResponse;
import jp.telreno.android.api.PushRegistrationClient;
import jp.telreno.android.common.util.Logger;
import jp.telreno.android.helper.PushPreferences;
import jp.telreno.android.model.PushSettings;
import jp.telreno.android.receiver.NotificationRegistrationRetryReceiver;
import jp.or.evnedor.nhkworld.tv.R;

public class RegistrationSettingJobService extends JobService {

    /**
     * One job ID serves every schedule call, so scheduling again replaces any pending job instead
     * of adding another.
     */
    private static int JOB_ID = 1;
    /**
     * One notification ID means a new error notification replaces the old one and a single cancel
     * removes it.
     */
    private static int NOTIFICATION_ID = 2;

    /**
     * Created in onCreate and used by onStartJob and onStopJob.
     */
    private PushRegistrationClient registrationClient;

    /**
     * The job needs some network connection, but the 15-second override deadline lets it run by
     * then even if that constraint is still unmet.
     */
    private static JobInfo buildJobInfo(@NonNull final Context context,
            @NonNull final String registrationId, @NonNull final PushSettings pushSettings,
            boolean isUpdate) {
        return new JobInfo
                .Builder(JOB_ID, new ComponentName(context, RegistrationSettingJobService.class))
                .setOverrideDeadline(TimeUnit.SECONDS.toMillis(15))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setExtras(buildJobExtras(registrationId, pushSettings, isUpdate))
                .build();
    }

    /**
     * The array order (breaking news, radio list, TV list, TV schedule, language code) must match
     * the indices 0 to 4 read in onStartJob. isUpdate is stored only when true, and the reader
     * checks for its presence, not its value.
     */
    private static PersistableBundle buildJobExtras(
            @NonNull final String registrationId, @NonNull final PushSettings pushSettings,
            boolean isUpdate) {
        String[] settingArray = {pushSettings.getBreakingNews(), pushSettings.getRadioList(),
                pushSettings.getTvList(), pushSettings.getTvSchedule(), pushSettings.getLanguageCode()};

        PersistableBundle b = new PersistableBundle();
        b.putString("registrationId", registrationId);
        b.putStringArray("PushSettings", settingArray);
        if (isUpdate) {
            b.putString("isUpdate", "true");
        }
        return b;
    }

    /**
     * Cancels the pending job and also clears any error notification left from an earlier failure.
     */
    public static void cancelScheduledRegistration(@NonNull Context context) {
        JobScheduler js =
                (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        if (js != null) {
            js.cancel(JOB_ID);
        } else {
            Logger.error("JobScheduler error.");
        }

        cancelErrorNotification(context);
    }

    /**
     * The job carries the ID currently stored in PushPreferences, together with
     * PushSettings.createDefault(), and is marked as a new registration.
     */
    public static void scheduleRegistration(@NonNull Context context, @NonNull String registrationId) {
        Logger.trace();

        String oldTokenValue = PushPreferences.getRegistrationId(context);

        JobScheduler js =
                (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        // JobScheduler.RESULT_FAILURE is 0, so when no JobScheduler is available resultCode stays
        // 0 and the check below still shows the error notification.
        int resultCode = 0;
        if (js != null) {
            Logger.debug("JobScheduler schedule");
            resultCode = js.schedule(buildJobInfo(context, oldTokenValue, PushSettings.createDefault(), false));
        } else {
            Logger.error("JobScheduler error.");
        }

        if (resultCode == JobScheduler.RESULT_FAILURE) {
            showErrorNotification(context, false);
        }
    }

    private static void cancelErrorNotification(@NonNull Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        } else {
            Logger.error("Notification Manager is null.");
        }
    }

    /**
     * Unlike scheduleRegistration, this sends the given ID with the user's saved settings and
     * marks the job as an update.
     */
    public static void scheduleSettingsUpdate(@NonNull Context context, @NonNull String registrationId) {
        Logger.trace();

        JobScheduler js =
                (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        int resultCode = 0;
        if (js != null) {
            Logger.debug("JobScheduler update schedule");
            resultCode = js.schedule(buildJobInfo(context, registrationId, buildPushSettings(context), true));
        } else {
            Logger.error("JobScheduler error.");
        }

        // Job登録失敗時はSharedPreferencesを更新して、ErrorNotificationを出す
        if (resultCode == JobScheduler.RESULT_FAILURE) {
            // On a failed schedule the new ID is saved anyway, so RegistrationFcmIntentService,
            // which compares against the stored ID, will not schedule the same token again. The
            // notification is then the only retry path.
            PushPreferences.saveRegistrationId(context, registrationId);

            showErrorNotification(context, true);
        }
    }

    /**
     * The tap target is a broadcast to NotificationRegistrationRetryReceiver carrying isUpdate.
     * With request code 0 and FLAG_UPDATE_CURRENT, one PendingIntent is reused and its extras are
     * replaced by the latest call. setAutoCancel removes the notification when it is tapped.
     */
    private static void showErrorNotification(@NonNull Context context, boolean isUpdate) {
        PendingIntent retryPendingIntent =
        PendingIntent.getBroadcast(context, 0,
                NotificationRegistrationRetryReceiver.createIntent(context, isUpdate),
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification =
                new NotificationCompat.Builder(context, "default")
                        .setSmallIcon(R.drawable.notificationicon)
                        .setContentTitle(context.getString(R.string.notification_registration_error_title))
                        .setContentText(context.getString(R.string.notification_registration_error_message))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(context.getString(R.string.notification_registration_error_message)))
                        .setColor(ContextCompat.getColor(context, R.color.notification_icon_back_color))
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setContentIntent(retryPendingIntent)
                        .build();

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(NOTIFICATION_ID, notification);
        } else {
            Logger.error("Notification Manager is null.");
        }
    }

    /**
     * Converts stored preferences into the values sent to the server. Breaking news maps "3 and
     * above" to "scale3_over" and "5-lower and above" to "scale5lower_over", and any other value
     * gives "off". Each boolean becomes "on" or "off", and the language code passes through
     * unchanged.
     */
    private static PushSettings buildPushSettings(@NonNull Context context) {
        final String sharedPreferenceBreakingNews =
                PushPreferences.getBreakingNewsSetting(context);
        final boolean sharedPreferenceRadioList =
                PushPreferences.isRadioListEnabled(context);
        final boolean sharedPreferenceTvList =
                PushPreferences.isTvListEnabled(context);
        final boolean sharedPreferenceTvSchedule =
                PushPreferences.isTvScheduleEnabled(context);
        final String sharedPreferenceLanguageCode =
                PushPreferences.getLanguageCode(context);

        // この段階でrw値に変換
        String mapBreakingNews = "off";
        switch (sharedPreferenceBreakingNews) {
            case "3 and above":
                mapBreakingNews = "scale3_over";
                break;
            case "5-lower and above":
                mapBreakingNews = "scale5lower_over";
                break;
            default:
                break;
        }
        String mapRadioList =
                sharedPreferenceRadioList ? "on" : "off";
        String mapTvList =
                sharedPreferenceTvList ? "on" : "off";
        String mapTvSchedule =
                sharedPreferenceTvSchedule ? "on" : "off";

        return new PushSettings(mapBreakingNews, mapRadioList, mapTvList,
                mapTvSchedule, sharedPreferenceLanguageCode);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.trace();

        // ネットワーククライアントの生成
        registrationClient = new PushRegistrationClient(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.trace();
    }

    /**
     * Returns true because the request finishes asynchronously, and the job stays active until a
     * callback calls jobFinished.
     */
    @Override
    public boolean onStartJob(final JobParameters params) {
        Logger.trace();

        final String deviceId = PushPreferences.getDeviceId(this);

        final String registrationId = params.getExtras().getString("registrationId");
        Logger.debug("registrationId received");

        PersistableBundle persistableBundle = params.getExtras();
        String[] settingArray = persistableBundle.getStringArray("PushSettings");
        final PushSettings pushSettings = new PushSettings(settingArray[0], settingArray[1], settingArray[2],
                settingArray[3], settingArray[4]);
        // Only the presence of the key matters, matching buildJobExtras, which adds it only for
        // updates.
        boolean isUpdate = persistableBundle.getString("isUpdate") != null;

        // Besides the ID and settings, the request also carries the stored device ID, the device
        // model and two fixed strings.
        registrationClient.setParameters("prd", "7.1.8", deviceId,
                registrationId, Build.MODEL, pushSettings);

        // A final copy is needed because the anonymous listener reads it later.
        final boolean updateFlag = isUpdate;
        registrationClient.execute(new PushRegistrationClient.RegistrationListener() {
            @Override
            public void onSuccess(final String registeredId) {
                PushPreferences.saveRegistration(RegistrationSettingJobService.this.getApplicationContext(), registeredId, pushSettings);

                // false asks the system not to reschedule.
                RegistrationSettingJobService.this.jobFinished(params, false);
            }

            @Override
            public void onError(final ApiResponse.ApiError error) {
                Logger.errorTrace();

                showErrorNotification(RegistrationSettingJobService.this.getApplicationContext(), updateFlag);

                // The job is not rescheduled on an error either; retrying is left to the
                // notification's broadcast.
                RegistrationSettingJobService.this.jobFinished(params, false);
            }
        });

        return true;
    }

    /**
     * Stops the in-flight request; returning false tells the system not to reschedule the stopped
     * job.
     */
    @Override
    public boolean onStopJob(final JobParameters params) {
        Logger.trace();
        registrationClient.cancel();
        return false;
    }

}
