package jp.telreno.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.service.media.MediaBrowserService;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import jp.telreno.android.service.AudioPlaybackService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the device does around the app in tests: Rx work runs at once on the calling thread,
 * and a bind to AudioPlaybackService reaches the real service (Robolectric binds nothing).
 */
public final class AppHost {

    private AppHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void immediateSchedulers() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    public static void resetSchedulers() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Creates the real AudioPlaybackService and hands its binder to whoever binds to it. */
    public static AudioPlaybackService bindAudioService() {
        AudioPlaybackService service = Robolectric.buildService(AudioPlaybackService.class).create().get();
        IBinder binder = service.onBind(new Intent(MediaBrowserService.SERVICE_INTERFACE));
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), AudioPlaybackService.class), binder);
        return service;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
