/*
 * Handles Firebase Cloud Messaging data messages and token refreshes. onMessageReceived reads
 * title, body, show_view and kind from the data map and passes them to showNotification.
 * showNotification posts a notification that opens MainActivity through a push intent.
 * Notification ids are kept in a private SharedPreferences file, so each new notification gets a
 * fresh id that also serves as its PendingIntent request code. onNewToken registers the push token
 * with Analytics only when the settings hold a non-empty agreement update and functional cookies
 * are enabled.
 */
package jp.telreno.android.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.push.Analytics;

import java.util.Map;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.activity.MainActivity;
import jp.or.evnedor.nhkworld.tv.R;

import app.repository.UserSettings;

public class WorldFcmListenerService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        String from = remoteMessage.getFrom();
        Map<String, String> data = remoteMessage.getData();

        // A missing key gives null, which the TextUtils.isEmpty checks treat like an empty string.
        String title = data.get("title");
        String body = data.get("body");
        String showView = data.get("show_view");
        String kind = data.get("kind");
        showNotification(title, body, showView, kind);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Context context = getApplicationContext();
        TelreNoPhoneApplication application = (TelreNoPhoneApplication) context;
        UserSettings settings = application.getUserRepository().getUserSettings();
        String agreementUpdate = settings.getAgreementUpdate();
        boolean functionalCookie = settings.isFunctionalCookie();

        // Both conditions are needed: an empty agreement update or disabled functional cookies
        // skips registration.
        if (!TextUtils.isEmpty(agreementUpdate) && functionalCookie) {
            Analytics.getInstance(context).registerPushToken();
        }
    }

    private void showNotification(String title, String body, String showView, String kind) {

        // Title and body are both required, and a message lacking either is dropped without a
        // notification.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(body)) {
            return;
        }

        Intent intent = MainActivity.createPushIntent(this, showView, kind, body);

        int rawId = getLastNotificationId(this);
        int id = nextNotificationId(rawId);
        // The id doubles as the request code, which keeps each notification's PendingIntent
        // distinct. FLAG_UPDATE_CURRENT therefore does not overwrite the extras of other live
        // notifications until the ids wrap around.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);

        // The notification is built for the channel id "default".
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "default");
                notification.setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setSmallIcon(R.drawable.app_icon_notification)
                .setColor(ContextCompat.getColor(this, R.color.notification_icon_back_color))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(id, notification.build());
            // The id is saved only after notify, so the counter does not advance when no
            // notification manager is available.
            saveNotificationId(this, id);
        }
    }

    private int getLastNotificationId(Context context) {
        SharedPreferences prefs = getPrefs(context);
        // With no stored value the count starts from 2000, so the first notification gets id 2001.
        int id = prefs.getInt("NotificationID", 2000);
        return Math.max(id, 2000);
    }

    // ids cycle through 2000..3000
    private int nextNotificationId(int lastId) {
        // For example, 2999 is followed by 3000 and then 2000, which gives 1001 distinct ids per
        // cycle.
        if (lastId == 3000) {
            return 2000;
        }
        return lastId + 1;
    }

    private SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("notification_id", Context.MODE_PRIVATE);
    }

    private void saveNotificationId(Context context, int id) {
        getPrefs(context).edit().putInt("NotificationID", id).apply();
    }
}
