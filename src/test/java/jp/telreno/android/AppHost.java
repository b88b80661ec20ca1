package jp.telreno.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.service.media.MediaBrowserService;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import app.detail.AgreementFragment;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;

import jp.or.evnedor.nhkworld.tv.R;
import jp.telreno.android.activity.MainActivity;
import jp.telreno.android.fragment.FragmentTag;
import jp.telreno.android.service.AudioPlaybackService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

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

    /** Starts the manifest's content providers (WorkManager's and Firebase's start-up), as a device does. */
    @SuppressWarnings("unchecked")
    public static void installProviders() throws Exception {
        PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Class<? extends ContentProvider> type = (Class<? extends ContentProvider>) Class.forName(provider.name);
            Robolectric.buildContentProvider(type).create(provider);
        }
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

    /**
     * Robolectric's WebView loads nothing: this reports each URL that was asked for as finished
     * to the WebView's client, as a page load would, until no new URL is asked for.
     */
    public static void finishPageLoads(WebView webView) {
        String done = null;
        ShadowWebView shadow = shadowOf(webView);
        while (shadow.getLastLoadedUrl() != null && !shadow.getLastLoadedUrl().equals(done)) {
            done = shadow.getLastLoadedUrl();
            shadow.getWebViewClient().onPageFinished(webView, done);
            idle();
        }
    }

    /** Launches MainActivity against the running server, agrees to the terms and idles. */
    public static ActivityController<MainActivity> startMain() throws Exception {
        installProviders();
        immediateSchedulers();
        bindAudioService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        Fragment policy = controller.get().getSupportFragmentManager().findFragmentByTag(FragmentTag.Policy.name());
        if (policy != null) {
            policy.requireView().findViewById(R.id.accept_button).performClick();
            Field field = AgreementFragment.class.getDeclaredField("webView");
            field.setAccessible(true);
            finishPageLoads((WebView) field.get(policy));
        }
        idle();
        return controller;
    }
}
