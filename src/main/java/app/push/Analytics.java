package app.push;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessaging;

import app.components.AppComponents;
import app.repository.NotificationPrefs;

import jp.telreno.android.model.push.PushSettings;
import jp.telreno.android.worker.PushSettingsUpdateWorker;

/**
 * Registers the FCM token and the push settings with the server through
 * PushSettingsUpdateWorker, as far as the user's consent allows. One instance per process, made
 * by the Application.
 */
public class Analytics implements AppSettings {

    private static final String WORK_NAME = "push_settings_update";

    public enum SaveResult {
        SUCCEEDED,
        FAILED
    }

    public interface SaveCallback {
        void onResult(SaveResult result);
    }

    private final Context context;

    public Analytics(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The instance the Application holds, so every caller shares it.
     */
    public static Analytics getInstance(Context context) {
        return (Analytics) ((AppComponents) context.getApplicationContext()).getAppSettings();
    }

    /**
     * Lets FCM make a token again and registers it with the stored settings.
     */
    @Override
    public void enableTracking() {
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        registerPushToken();
    }

    /**
     * Stops FCM from renewing the token and drops a registration still waiting to run.
     */
    @Override
    public void disableTracking() {
        FirebaseMessaging.getInstance().setAutoInitEnabled(false);
        WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME);
    }

    /**
     * Sends the current token after it changed. No error notification is posted if it fails.
     */
    public void registerPushToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(token -> enqueue(token, getStoredSettings(), false));
    }

    /**
     * Runs again from the error notification; a new failure posts the notification again.
     */
    public void retryRegistration() {
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(token -> enqueue(token, getStoredSettings(), true));
    }

    /**
     * Sends the given settings and calls back once the server answered. The callback runs on the
     * main thread, so this must be called there.
     */
    public void updatePushSettings(PushSettings settings, Context context, SaveCallback callback) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful() || TextUtils.isEmpty(task.getResult())) {
                callback.onResult(SaveResult.FAILED);
                return;
            }
            OneTimeWorkRequest request = enqueue(task.getResult(), settings, true);
            LiveData<WorkInfo> workInfo = WorkManager.getInstance(context)
                    .getWorkInfoByIdLiveData(request.getId());
            workInfo.observeForever(new Observer<WorkInfo>() {
                @Override
                public void onChanged(WorkInfo info) {
                    if (info == null || !info.getState().isFinished()) {
                        return;
                    }
                    workInfo.removeObserver(this);
                    callback.onResult(info.getState() == WorkInfo.State.SUCCEEDED
                            ? SaveResult.SUCCEEDED : SaveResult.FAILED);
                }
            });
        });
    }

    /**
     * A new request replaces one that has not run yet. It waits for a network connection.
     */
    private OneTimeWorkRequest enqueue(String token, PushSettings settings, boolean forceUpdate) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(PushSettingsUpdateWorker.class)
                .setInputData(PushSettingsUpdateWorker.createInputData(token, settings, forceUpdate))
                .setConstraints(new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build())
                .build();
        WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request);
        return request;
    }

    /**
     * The settings last accepted by the server, or the defaults before the first registration.
     * Info is on when any alert is on, as the settings screen sends it.
     */
    private PushSettings getStoredSettings() {
        if (NotificationPrefs.getDeviceKey(context) == null) {
            return PushSettings.getDefault();
        }
        String status = NotificationPrefs.getEarthquakeStatus(context);
        String earthquake = PushSettings.OFF;
        if ("3 and above".equals(status)) {
            earthquake = PushSettings.EARTHQUAKE_SCALE_3_OVER;
        } else if ("5-lower and above".equals(status)) {
            earthquake = PushSettings.EARTHQUAKE_SCALE_5_LOWER_OVER;
        }
        boolean tsunami = NotificationPrefs.isTsunamiOn(context);
        boolean breakingNews = NotificationPrefs.isBreakingNewsOn(context);
        boolean info = !PushSettings.OFF.equals(earthquake) || tsunami || breakingNews;
        return new PushSettings(earthquake,
                tsunami ? PushSettings.ON : PushSettings.OFF,
                breakingNews ? PushSettings.ON : PushSettings.OFF,
                info ? PushSettings.ON : PushSettings.OFF,
                NotificationPrefs.getLanguage(context));
    }
}
