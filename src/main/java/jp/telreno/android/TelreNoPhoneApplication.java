/*
 * Sets up process-wide services when the app process starts and hands them to activities, which
 * cast the application context to this class to reach them. onCreate disables a global flag,
 * creates the analytics and user-repository holders, registers an activity tracker, and builds an
 * OkHttp client with a sized disk cache and a fixed User-Agent. It installs one shared Picasso
 * instance on that client, creates notification channels on Android 8.0 and later, and routes
 * RxJava errors to handleError. The getters create their object on first call and return the same
 * object afterwards. The Picasso, memory-cache and AppSettings fields are static, so they are
 * shared beyond any single instance.
 */
package jp.telreno.android;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.StatFs;

import app.binding2.GlobalFlag;
import app.binding2.NetworkUrls;
import app.components.AppComponents;
import app.lifecycle.ActivityTracker;
import app.playback.NotificationChannels;
import app.push.Analytics;
import app.push.AppSettings;
import app.repository.ContentRepository;
import app.repository.DefaultRepositoryProvider;
import app.repository.RepositoryProvider;
import app.resources.ResourceProvider;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import io.reactivex.exceptions.UndeliverableException;

import java.io.File;
import java.io.IOException;

import playback.tracking.TrackerHost;
import playback.tracking.TrackerSession;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import io.reactivex.plugins.RxJavaPlugins;

public class TelreNoPhoneApplication extends Application implements AppComponents, ResourceProvider {
    private TrackerSession analytics;
    private RepositoryProvider userRepository;
    private ContentRepository sessionStore;

    private static LruCache picassoListener;
    private static Picasso picasso;
    private static AppSettings appSettings;

    /**
     * Starts from a 10 MiB fallback. If StatFs works, the size is the block count times the block
     * size divided by 50, which is 2% of the filesystem's total size. That value is then clamped
     * to between 10 MiB and 100 MiB. For example, a 32 GiB filesystem gives about 655 MiB, which
     * is clamped to 100 MiB, while a 1 GiB filesystem gives about 20.5 MiB, which is kept.
     */
    private static long calculateDiskCacheSize(File dir) {
        long size = 10L * 1024 * 1024;
        // If StatFs throws IllegalArgumentException for the path, the 10 MiB fallback passes on to
        // the clamp unchanged.
        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            // The block count is cast to long before multiplying, so the product is computed in
            // long arithmetic and does not overflow int on large filesystems.
            long available = ((long) statFs.getBlockCount()) * statFs.getBlockSize();
            size = available / 50;
        } catch (IllegalArgumentException ignored) {
        }
        return Math.max(Math.min(size, 100L * 1024 * 1024), 10L * 1024 * 1024);
    }

    /**
     * Uses a "picasso-cache" subdirectory of the app's cache directory. The File is returned
     * whether or not mkdirs succeeded.
     */
    private static File createCacheDir(Context context) {
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
        if (!cacheDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * The cache location, its size and userAgent are fixed when the client is built, so every
     * request through the anonymous Interceptor gets the same userAgent.
     */
    private static OkHttpClient createHttpClient(File cacheDir, long cacheSize, String userAgent) {
        return new OkHttpClient.Builder()
                .cache(new Cache(cacheDir, cacheSize))
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        // Each request is rebuilt as a copy with the header added. addHeader
                        // appends rather than replaces, so a User-Agent already on the request
                        // would stay alongside this one.
                        return chain.proceed(
                                chain.request()
                                .newBuilder()
                                .addHeader("User-Agent", userAgent)
                                .build()
                        );
                    }
                })
                .build();

    }

    /**
     * Undeliverable exceptions end at this method. Any other throwable goes to the current
     * thread's uncaught exception handler.
     */
    private static void handleError(Throwable e) {
        // RxJava wraps errors that no subscriber can receive, such as errors that arrive after
        // disposal, in UndeliverableException. These are dropped here.
        if (e instanceof UndeliverableException) {
            return;
        }
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, e);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalFlag.setEnabled(false);

        // The getters fill these fields when they are still null, so these assignments store the
        // same objects the getters return later.
        analytics = getAnalytics();
        userRepository = getUserRepository();

        registerActivityLifecycleCallbacks(new ActivityTracker());
        
        // The cache directory, cache size, User-Agent and client are computed on every onCreate,
        // but they are only used when Picasso has not been built yet.
        File cacheDir = createCacheDir(getApplicationContext());
        long cacheSize = calculateDiskCacheSize(cacheDir);
        String userAgent = NetworkUrls.getPicassoUserAgent(getApplicationContext());
        OkHttpClient client = createHttpClient(cacheDir, cacheSize, userAgent);

        // The static picasso field acts as a once-only guard: the builder runs only while it is
        // null.
        synchronized (this) {
            if (picasso == null) {
                picassoListener = new LruCache(this);

                // RGB_565 stores bitmaps at 2 bytes per pixel with no alpha channel, half the
                // memory of ARGB_8888.
                Picasso instance = new Picasso.Builder(this)
                        .memoryCache(picassoListener)
                        .downloader(new OkHttp3Downloader(client))
                        .defaultBitmapConfig(Bitmap.Config.RGB_565)
                        .loggingEnabled(false)
                        .indicatorsEnabled(false)
                        .build();

                // Picasso.setSingletonInstance throws IllegalStateException if a singleton already
                // exists. The exception is ignored here, and the new instance is still kept in the
                // static field.
                try {
                    Picasso.setSingletonInstance(instance);
                } catch (IllegalStateException e) {
                }
                picasso = instance;
            }
        }

        // Android 8.0 (API 26) or later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels channels = new NotificationChannels(getApplicationContext());
            channels.createChannels();
        }

        // Every error that RxJava cannot deliver to a subscriber goes through handleError from now
        // on.
        RxJavaPlugins.setErrorHandler(throwable -> {
            TelreNoPhoneApplication.handleError(throwable);
        });
    }

    @Override
    public AppSettings getAppSettings() {
        // The AppSettings object is created once and kept in a static field, so later calls return
        // the same Analytics object.
        if (appSettings == null) {
            appSettings = new Analytics(this);
        }
        return appSettings;
    }

    @Override
    public TrackerSession getAnalytics() {
        if (analytics == null) {
            analytics = new TrackerHost(this);
        }
        return analytics;
    }

    public RepositoryProvider getUserRepository() {
        if (userRepository == null) {
            userRepository = new DefaultRepositoryProvider(this);
        }
        return userRepository;
    }

    /**
     * Created only on first call. onCreate does not prime this field.
     */
    public ContentRepository getContentRepository() {
        if (sessionStore == null) {
            sessionStore = new ContentRepository(this);
        }
        return sessionStore;
    }
}
