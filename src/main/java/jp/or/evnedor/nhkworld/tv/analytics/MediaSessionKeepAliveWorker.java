/*
 * Periodically calls keepAlive on the analytics tracker taken from the application context, using
 * WorkManager. schedule enqueues one periodic request under a unique name, and cancelSchedule
 * removes it by the same name. Each run of doWork makes one keepAlive call and reports success.
 */
package jp.or.evnedor.nhkworld.tv.analytics;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import playback.tracking.TrackerSession;

import app.components.AppComponents;

public class MediaSessionKeepAliveWorker extends Worker {

    private final TrackerSession analytics;

    public MediaSessionKeepAliveWorker(Context context, WorkerParameters params) {
        super(context, params);
        // The context WorkManager passes must implement AppComponents, or construction throws.
        if (!(context instanceof AppComponents)) {
            throw new IllegalArgumentException("interface AppComponents not found.");
        }
        this.analytics = ((AppComponents)context).getAnalytics();
    }

    /**
     * Used both as the repeat period and as the first delay, in minutes, so the first keepAlive
     * comes one full period after scheduling, not at once.
     */
    private static final long INTERVAL = 15;
    private static final String WORK_TAG = "MediaSessionKeepAliveWorker";

    public static void schedule(Context context) {
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(
                MediaSessionKeepAliveWorker.class, INTERVAL, TimeUnit.MINUTES)
                .setInitialDelay(INTERVAL, TimeUnit.MINUTES)
                .build();

        // REPLACE cancels any request already queued under this name, so each call to schedule
        // restarts the 15-minute wait.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORK_TAG, ExistingPeriodicWorkPolicy.REPLACE, request);
    }

    public static void cancelSchedule(Context context) {
        WorkManager.getInstance(context).cancelUniqueWork(WORK_TAG);
    }

    @Override
    public Result doWork() {
        analytics.keepAlive();
        return Result.success();
    }
}
