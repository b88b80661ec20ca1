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
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import app.detail.AgreementFragment;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;

import jp.or.evnedor.nhkworld.tv.R;
import jp.telreno.android.activity.ChangeLanguageActivity;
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

    /**
     * The bound service, held as the system holds a running service: its binder keeps only a
     * weak reference, so an unheld service is collected and its browser connections never finish.
     */
    private static AudioPlaybackService audioService;

    /** Creates the real AudioPlaybackService and hands its binder to whoever binds to it. */
    public static AudioPlaybackService bindAudioService() {
        AudioPlaybackService service = Robolectric.buildService(AudioPlaybackService.class).create().get();
        IBinder binder = service.onBind(new Intent(MediaBrowserService.SERVICE_INTERFACE));
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), AudioPlaybackService.class), binder);
        audioService = service;
        return service;
    }

    /**
     * A new process starts without the PlaybackController an earlier test left, which still holds
     * that test's application, browser and listeners.
     */
    public static void newPlaybackController() throws Exception {
        Field instance = app.playback.PlaybackController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field listeners = app.playback.PlaybackController.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((java.util.List<?>) listeners.get(null)).clear();
    }

    /** The service that bindAudioService bound last (startMain binds one). */
    public static AudioPlaybackService audioService() {
        return audioService;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until done holds, for work that other threads finish (WorkManager,
     * FCM's token task); fails after ten seconds.
     */
    public static void idleUntil(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("still not done after 10 s");
            }
            idle();
            Thread.yield();
        }
        idle();
    }

    /**
     * A new process starts without the singletons an earlier test left in Firebase,
     * WorkManager and androidx.startup, which still hold that test's application.
     */
    public static void newProcess() throws Exception {
        com.google.firebase.FirebaseApp.clearInstancesForTest();
        java.lang.reflect.Method clearStore = com.google.firebase.messaging.FirebaseMessaging.class
                .getDeclaredMethod("clearStoreForTest");
        clearStore.setAccessible(true);
        clearStore.invoke(null);
        for (String name : new String[] {"sDelegatedInstance", "sDefaultInstance"}) {
            Field field = androidx.work.impl.WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field startup = androidx.startup.AppInitializer.class.getDeclaredField("sInstance");
        startup.setAccessible(true);
        startup.set(null, null);
    }

    /**
     * Starts the enqueued request of a unique work, as WorkManager does once its constraints are
     * met (Robolectric's network never is), and idles until it finished.
     */
    public static androidx.work.WorkInfo runWork(String uniqueName) throws Exception {
        androidx.work.impl.WorkManagerImpl workManager = androidx.work.impl.WorkManagerImpl.getInstance(app());
        java.util.function.Supplier<androidx.work.WorkInfo> info = () -> {
            try {
                java.util.List<androidx.work.WorkInfo> infos = workManager.getWorkInfosForUniqueWork(uniqueName).get();
                return infos.isEmpty() ? null : infos.get(infos.size() - 1);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
        idleUntil(() -> info.get() != null && info.get().getState() == androidx.work.WorkInfo.State.ENQUEUED);
        workManager.startWork(info.get().getId().toString());
        idleUntil(() -> info.get().getState().isFinished());
        return info.get();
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

    /**
     * Launches MainActivity against the running server, agrees to the terms and idles; on a first
     * run (no language chosen yet) it then picks English on the language screen the app opens, as
     * the user would, so the activity starts again on the main tabs.
     */
    public static ActivityController<MainActivity> startMain() throws Exception {
        ActivityController<MainActivity> controller = launchMain();
        Intent next = shadowOf(app()).peekNextStartedActivity();
        if (next != null && next.getComponent() != null
                && ChangeLanguageActivity.class.getName().equals(next.getComponent().getClassName())) {
            chooseLanguage(controller, shadowOf(app()).getNextStartedActivity(), 0);
        }
        return controller;
    }

    /**
     * Runs the language screen started by languageIntent over main: picks the language at index
     * (the config's order), taps Save, and brings main back with the intent the screen sends,
     * which makes MainActivity recreate itself (controller.get() is then the new instance).
     */
    public static void chooseLanguage(ActivityController<MainActivity> main, Intent languageIntent, int index) {
        main.pause().stop();
        ActivityController<ChangeLanguageActivity> screen =
                Robolectric.buildActivity(ChangeLanguageActivity.class, languageIntent).setup();
        idle();
        RadioGroup group = screen.get().findViewById(R.id.settingLanguageRadioGroup);
        group.getChildAt(index).performClick();
        shadowOf(screen.get()).clickMenuItem(R.id.action_save);
        idle();
        Intent back = shadowOf(app()).getNextStartedActivity();
        while (!MainActivity.class.getName().equals(back.getComponent() == null ? null : back.getComponent().getClassName())) {
            back = shadowOf(app()).getNextStartedActivity();
        }
        screen.pause().stop().destroy();
        main.newIntent(back).restart().resume();
        idle();
    }

    /** What FCM does with a new token before it tells the app: keeps it where getToken() finds it. */
    public static void fcmToken(String token) throws Exception {
        fcmStore("saveToken", new Class<?>[] {String.class, String.class, String.class, String.class},
                "", app().getString(R.string.gcm_defaultSenderId), token,
                String.valueOf(app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionCode));
    }

    private static Object fcmStore(String name, Class<?>[] types, Object... args) throws Exception {
        Class<?> store = Class.forName("com.google.firebase.messaging.Store");
        java.lang.reflect.Method method = store.getMethod(name, types);
        method.setAccessible(true);
        java.lang.reflect.Constructor<?> create = store.getConstructor(android.content.Context.class);
        create.setAccessible(true);
        return method.invoke(create.newInstance(app()), args);
    }

    /**
     * Launches MainActivity against the running server, taps Agree on the terms if shown, and idles.
     * Like a new process, it starts without an earlier test's singletons, and FCM has a token, so
     * nothing asks Google for one.
     */
    public static ActivityController<MainActivity> launchMain() throws Exception {
        newProcess();
        newPlaybackController();
        installProviders();
        if (fcmStore("getToken", new Class<?>[] {String.class, String.class},
                "", app().getString(R.string.gcm_defaultSenderId)) == null) {
            fcmToken("test-token");
        }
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

    /**
     * The device's media session service, which Robolectric lacks: it hands a controller's
     * transport calls to the session's callback. Here the session is the bound
     * AudioPlaybackService's. Registered for every test in robolectric.properties.
     */
    @org.robolectric.annotation.Implements(android.media.session.MediaController.TransportControls.class)
    public static class SessionTransport {
        private static void toSession(String name, Class<?>[] types, Object... args) {
            try {
                Field sessionField = AudioPlaybackService.class.getDeclaredField("mediaSession");
                sessionField.setAccessible(true);
                Object session = ((android.support.v4.media.session.MediaSessionCompat) sessionField.get(audioService)).getMediaSession();
                Field stubField = android.media.session.MediaSession.class.getDeclaredField("mCbStub");
                stubField.setAccessible(true);
                Object stub = stubField.get(session);
                Class<?>[] all = new Class<?>[types.length + 3];
                Object[] values = new Object[args.length + 3];
                all[0] = String.class;
                all[1] = int.class;
                all[2] = int.class;
                values[0] = app().getPackageName();
                values[1] = android.os.Process.myPid();
                values[2] = android.os.Process.myUid();
                System.arraycopy(types, 0, all, 3, types.length);
                System.arraycopy(args, 0, values, 3, args.length);
                java.lang.reflect.Method method = stub.getClass().getDeclaredMethod(name, all);
                method.setAccessible(true);
                method.invoke(stub, values);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @org.robolectric.annotation.Implementation
        protected void playFromUri(android.net.Uri uri, android.os.Bundle extras) {
            toSession("onPlayFromUri", new Class<?>[] {android.net.Uri.class, android.os.Bundle.class}, uri, extras);
        }

        @org.robolectric.annotation.Implementation
        protected void play() {
            toSession("onPlay", new Class<?>[0]);
        }

        @org.robolectric.annotation.Implementation
        protected void pause() {
            toSession("onPause", new Class<?>[0]);
        }

        @org.robolectric.annotation.Implementation
        protected void stop() {
            toSession("onStop", new Class<?>[0]);
        }

        @org.robolectric.annotation.Implementation
        protected void seekTo(long position) {
            toSession("onSeekTo", new Class<?>[] {long.class}, position);
        }
    }
}
