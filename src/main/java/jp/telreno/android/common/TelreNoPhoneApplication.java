/*
 * Sets up process-wide networking and image loading when the app starts, and holds a few values
 * that other code sets and reads. onCreate turns logging off, registers an activity lifecycle
 * tracker and builds the static picasso instance once. That instance uses a memory cache m and a
 * disk-backed client u whose size comes from computeDiskCacheSize, and it is installed through
 * t.a. On Android O and later, onCreate also creates the notification channels. getRequestQueue
 * lazily builds one static queue whose connections carry a User-Agent header. The session state,
 * push token and active flag are plain fields set and read by other code.
 */
package jp.telreno.android.common;

import a.c;
import a.s;
import a.u;
import a.z;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.StatFs;

import com.android.a.a.j;
import com.android.a.o;
import com.b.a.m;
import com.b.a.t;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import jp.telreno.android.common.base.BaseApplication;
import jp.telreno.android.common.session.AppComponent;
import jp.telreno.android.common.util.AppInfo;
import jp.telreno.android.common.util.Logger;
import jp.telreno.android.helper.DeviceInfo;
import jp.telreno.android.notification.NotificationChannels;

public class TelreNoPhoneApplication
        extends BaseApplication {
    
    private final int cacheSizeBytes = 5 * 1024 * 1024;

    /**
     * Static, so all three outlive the instance and are shared by anything that reaches them
     * through the class. picasso and picassoMemoryCache are written only inside the locked block
     * in onCreate.
     */
    private static o requestQueue;
    private static t picasso;
    private static m picassoMemoryCache;

    /**
     * セッションステート.
     */
    private AppComponent sessionState = null;
    
    private String pushToken = "";
    
    /**
     * Starts false and changes only through setActive.
     */
    private boolean active;

    @Override
    public void onCreate() {
        super.onCreate();
        
        // Logging is switched off before any later step logs, including the error logged if t.a
        // fails.
        Logger.setEnabled(false);
        
        // register lifecycle callbacks
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());

        // initialize Picasso
        final File picassoCacheDir = getPicassoCacheDir(getApplicationContext());
        // This user agent comes from AppInfo, while getRequestQueue takes its own from DeviceInfo,
        // so the two stacks may send different User-Agent values.
        final String userAgent = AppInfo.getUserAgent(getApplicationContext());

        // The client and its disk size are computed before the lock is taken, even when picasso
        // already exists.
        u picassoClient = createPicassoClient(picassoCacheDir,
                computeDiskCacheSize(picassoCacheDir), userAgent);
        // The null check and the assignment run under the instance lock, so picasso is built at
        // most once per run of the check.
        synchronized (this) {
            if (picasso == null) {
                // Kept in a static field so the same memory cache object stays reachable after
                // picasso is built.
                TelreNoPhoneApplication.picassoMemoryCache = new m(this);
                // RGB_565 stores two bytes per pixel instead of four for ARGB_8888, which halves
                // decoded bitmap memory but drops alpha.
                picasso = new t.a_2(this)
                        .a(TelreNoPhoneApplication.picassoMemoryCache)
                        .a(new com.a.a.a_2(picassoClient))
                        .a(Bitmap.Config.RGB_565)
                        .b(false)
                        .a(false)
                        .a();
                // An IllegalStateException from t.a is only logged, so startup continues and
                // picasso keeps the built instance either way.
                try {
                    t.a(picasso);
                } catch (IllegalStateException e) {
                    Logger.error(e.getMessage());
                }
            }
        }

        // Notification channels exist only from API 26, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // register notification channel
            NotificationChannels.createChannels(getApplicationContext());
        }
    }

    /**
     * Builds the queue on first call and returns the same static queue after that.
     */
    public o getRequestQueue() {
        if (requestQueue == null) {
            final String userAgent = DeviceInfo.getDeviceUserAgent(getApplicationContext());
            requestQueue = com.android.a.a.o.a(this, new j() {
                @Override
                protected HttpURLConnection a(final URL url) throws IOException {
                    // The header is added to each connection before it is returned, so every
                    // request sent through the queue carries the device user agent.
                    HttpURLConnection conn = super.a(url);
                    conn.setRequestProperty("User-Agent", userAgent);
                    return conn;
                }
            });
        }
        return requestQueue;
    }
    
    public void setPushToken(String token) {
        this.pushToken = token;
    }

    public void setSessionState(final AppComponent sessionState) {
        this.sessionState = sessionState;
    }

    /**
     * @param active the active to set
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public AppComponent getSessionState() {
        return sessionState;
    }
    
    public String getPushToken() {
        return pushToken;
    }
    
    /**
     * @return the active
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Takes 2% of the volume's total size and clamps it to between 10 MB and 100 MB. For a 32 GiB
     * volume, 2% is about 687 MB, which is capped to 100 MB. For a 200 MB volume, 2% is 4 MB,
     * which is raised to 10 MB. If StatFs rejects the path, the 10 MB default is kept.
     */
    private static long computeDiskCacheSize(final File dir) {
        long size = 10 * 1024 * 1024;
        try {
            final StatFs statFs = new StatFs(dir.getAbsolutePath());
            long available = ((long) statFs.getBlockCount()) * statFs.getBlockSize();
            // Target 2% of the total space.
            size = available / 50;
        } catch (final IllegalArgumentException ignored) {
            // use default
        }
        // Bound inside min/max size for disk cache.
        return Math.max(Math.min(size, 100 * 1024 * 1024), 10 * 1024 * 1024);
    }

    /**
     * Builds a u with a disk cache c at cacheDir, limited to maxSize, and an s that rebuilds each
     * outgoing request with a User-Agent header before passing it on.
     */
    private static u createPicassoClient(final File cacheDir,
            final long maxSize, final String userAgent) {
        return
                new u.a_2()
                        .a(new c(cacheDir, maxSize))
                        .a(new s() {
                            @Override
                            public z a(final s.a_2 chain) throws IOException {
                                return chain.a(chain.a()
                                        .e()
                                        .b("User-Agent", userAgent)
                                        .a());
                            }
                        })
                        .a();
    }

    /**
     * The result of mkdirs is not checked, so the returned directory may not exist.
     */
    private static File getPicassoCacheDir(final Context context) {
        final File cache = new File(context.getApplicationContext().getCacheDir(),
                "picasso-cache");
        if (!cache.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cache.mkdirs();
        }
        return cache;
    }

}
