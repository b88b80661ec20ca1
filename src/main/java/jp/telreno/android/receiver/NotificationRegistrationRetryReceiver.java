/*
 * Broadcast receiver that runs when it gets an intent carrying the retry action from createIntent,
 * and then asks the push Analytics singleton to retry notification registration.
 */
package jp.telreno.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.push.Analytics;

public class NotificationRegistrationRetryReceiver extends BroadcastReceiver {

    /**
     * Action string set by createIntent; onReceive ignores intents with any other action,
     * including a null one, because the constant sits on the left of equals.
     */
    public static final String NOTIFICATION_REGISTRATION_RETRY = "jp.or.evnedor.nhkworld.tv.NOTIFICATION_REGISTRATION_RETRY";

    // *****************************************************************************************
    // public

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, NotificationRegistrationRetryReceiver.class);
        intent.setAction(NOTIFICATION_REGISTRATION_RETRY);
        return intent;
    }

    // *****************************************************************************************
    // BroadcastReceiver

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NOTIFICATION_REGISTRATION_RETRY.equals(intent.getAction())) {
            Analytics.getInstance(context).retryRegistration();
        }
    }
}
