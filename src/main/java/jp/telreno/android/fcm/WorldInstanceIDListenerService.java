/*
 * Reacts to token refresh by passing any non-empty new token to RegistrationFcmIntentService,
 * which saves it if none is stored or schedules a settings update when it differs.
 */
package jp.telreno.android.fcm;

import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import jp.telreno.android.common.util.Logger;

public class WorldInstanceIDListenerService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Logger.debug("Refreshed token received");

        if (!TextUtils.isEmpty(refreshedToken)) {
            startService(RegistrationFcmIntentService.createIntent(this, refreshedToken));
        }
    }

}
