/*
 * Checks what the application sets up when Robolectric creates it: its stored Picasso is the
 * global instance, the three notification channels exist, the user repository has config storage
 * and settings, a content repository exists, and analytics is one shared instance.
 */
package jp.telreno.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.NotificationManager;
import android.content.Context;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TelreNoPhoneApplicationTest {

    @Test
    public void startSetsPicassoChannelsAndRepositories() throws Exception {
        TelreNoPhoneApplication app = (TelreNoPhoneApplication) RuntimeEnvironment.getApplication();

        // picasso is a static field, so it is read by reflection with a null receiver.
        Field field = TelreNoPhoneApplication.class.getDeclaredField("picasso");
        field.setAccessible(true);
        assertSame(field.get(null), Picasso.get());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id is the assertion message, so a failure names the missing channel.
        for (String channel : new String[]{"default", "playback", "programAlarm"}) {
            assertNotNull(channel, manager.getNotificationChannel(channel));
        }

        assertNotNull(app.getUserRepository().getConfigStorage());
        assertNotNull(app.getUserRepository().getUserSettings());
        assertNotNull(app.getContentRepository());
        // Two calls returning the same object show that the analytics instance is kept, not built
        // again on each call.
        assertSame(app.getAnalytics(), app.getAnalytics());
    }
}
