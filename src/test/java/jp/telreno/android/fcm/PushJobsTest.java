/*
 * Robolectric tests that follow push registration from app start to the local content server and
 * back into NotificationPrefs. They also cover how Firebase callbacks on WorldFcmListenerService
 * lead to notifications and re-registration. Starting MainActivity with a token enqueues the
 * unique work named by WORK, and each test drives it with AppHost.runWork. The work POSTs to
 * /push/device, and the test reads those posts back from the server's recorded requests. Each test
 * gets a new process and server in setUp, and tearDown closes the server and resets the
 * schedulers.
 */
package jp.telreno.android.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkInfo;

import app.repository.NotificationPrefs;

import com.adobe.marketing.mobile.MobileCore;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jp.or.evnedor.nhkworld.tv.R;
import jp.telreno.android.AppHost;
import jp.telreno.android.activity.MainActivity;
import jp.telreno.android.receiver.NotificationRegistrationRetryReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import stub.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /** Analytics' unique work for the registration. */
    private static final String WORK = "push_settings_update";

    /**
     * Recreated for every test; records each request it serves, which deviceRequests filters.
     */
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // The new process comes first so that the server below is built for the application of
        // that process.
        AppHost.newProcess();
        MobileCore.TRACKED.clear();
        server = ContentServer.forApp(AppHost.app());
    }

    @After
    public void tearDown() {
        server.close();
        AppHost.resetSchedulers();
    }


    /**
     * Keeps only the device registration posts; each recorded entry also holds the JSON body that
     * the tests search.
     */
    private List<String> deviceRequests() {
        return server.requests().stream().filter(r -> r.startsWith("POST /push/device")).collect(Collectors.toList());
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * The token must be set before MainActivity starts, because the start is what enqueues the
     * registration work; running the work to SUCCEEDED leaves one device post recorded.
     */
    private ActivityController<MainActivity> startRegistered() throws Exception {
        AppHost.fcmToken("token-1");
        ActivityController<MainActivity> controller = AppHost.startMain();
        assertEquals(WorkInfo.State.SUCCEEDED, AppHost.runWork(WORK).getState());
        return controller;
    }

    @Test
    public void startRegistersTheTokenAndSettingsAndStoresTheDeviceKey() throws Exception {
        startRegistered();

        // Exactly one post: starting the activity registers once.
        assertEquals(1, deviceRequests().size());
        String body = deviceRequests().get(0);
        assertTrue(body, body.contains("\"device_token\":\"token-1\""));
        assertTrue(body, body.contains("\"push_status\":{\"earthquake\":\"scale5lower_over\",\"tsunami\":\"on\""));
        // The device key comes from the server's response and is stored for later registrations.
        assertEquals("stub-device-key-0001", NotificationPrefs.getDeviceKey(AppHost.app()));
        assertEquals("token-1", NotificationPrefs.getRegistrationId(AppHost.app()));
    }

    @Test
    public void aNewTokenIsSentAgain() throws Exception {
        startRegistered();

        // The token source and the callback both carry token-2, so the work sends the new token.
        AppHost.fcmToken("token-2");
        Robolectric.buildService(WorldFcmListenerService.class).create().get().onNewToken("token-2");
        assertEquals(WorkInfo.State.SUCCEEDED, AppHost.runWork(WORK).getState());

        // The second post identifies the device with the key stored from the first response.
        assertEquals(2, deviceRequests().size());
        String body = deviceRequests().get(1);
        assertTrue(body, body.contains("\"device_key\":\"stub-device-key-0001\""));
        assertTrue(body, body.contains("\"device_token\":\"token-2\""));
        // the settings the server accepted first, read back from the stored labels
        assertTrue(body, body.contains("\"push_status\":{\"earthquake\":\"scale5lower_over\",\"tsunami\":\"on\""));
        assertEquals("token-2", NotificationPrefs.getRegistrationId(AppHost.app()));
    }

    @Test
    public void aPushMessageNotifiesAndItsTapOpensTheNamedTab() throws Exception {
        ActivityController<MainActivity> controller = startRegistered();

        RemoteMessage message = new RemoteMessage.Builder("000000000000@fcm.googleapis.com")
                .addData("title", "Breaking news").addData("body", "Something happened")
                .addData("show_view", "tab_id_11").addData("kind", "breaking").build();
        Robolectric.buildService(WorldFcmListenerService.class).create().get().onMessageReceived(message);

        // The push notification uses id 2001 on the "default" channel.
        Notification notification = notifications().getNotification(2001);
        assertNotNull(notification);
        assertEquals("default", notification.getChannelId());
        // The tap's saved intent goes to the running activity as a new intent, as a tap on a live
        // task would.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        controller.newIntent(tap);
        AppHost.idle();

        BottomNavigationView nav = controller.get().findViewById(R.id.navigation_view);
        // With show_view tab_id_11 the live tab must end up selected.
        assertEquals(R.id.navigation_live, nav.getSelectedItemId());
        // The first tracked push-open event, or null; the assertion message dumps everything
        // tracked.
        Map<String, String> open = MobileCore.TRACKED.stream()
                .filter(t -> "ac_push_open".equals(t.get("name"))).findFirst().orElse(null);
        assertNotNull(MobileCore.TRACKED.toString(), open);
        assertEquals("breaking", open.get("ev_push_category"));
    }

    @Test
    public void aFailedRegistrationShowsTheRetryNotificationWhoseRetryClearsIt() throws Exception {
        // The first registration runs and succeeds here, so the forced one below is the second
        // post.
        AppHost.fcmToken("token-1");
        AppHost.startMain();
        AppHost.runWork(WORK);
        // a forced registration (the retry, or a save on the settings screen) that fails
        server.override("push_device.json", "{}");
        // The retry receiver forces a registration even though the device is already registered.
        AppHost.app().sendBroadcast(NotificationRegistrationRetryReceiver.createIntent(AppHost.app()));
        assertEquals(WorkInfo.State.FAILED, AppHost.runWork(WORK).getState());

        Notification retry = notifications().getNotification(2);
        assertEquals(AppHost.app().getString(R.string.notification_registration_error_title),
                retry.extras.getString(Notification.EXTRA_TITLE));
        // Overrides are cleared before the tap so that the retry's registration succeeds.
        server.clearOverrides();
        retry.contentIntent.send();
        assertEquals(WorkInfo.State.SUCCEEDED, AppHost.runWork(WORK).getState());

        assertNull(notifications().getNotification(2));
        // Three posts: the start, the failed forced one and the retry.
        assertEquals(3, deviceRequests().size());
    }
}
