package jp.telreno.android.fcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import jp.telreno.android.common.util.Logger;
import jp.telreno.android.helper.PushPreferences;

/**
 * IntentService that stores a new registrationID or schedules a settings update
 * when it differs from the stored one.
 */
public class RegistrationFcmIntentService extends IntentService {

    private static final String LOG_TAG = "RegistrationFcmIntentService";

    public RegistrationFcmIntentService() {
        super(LOG_TAG);
    }

    /**
     * Create and return an Intent to be used for bringing this service up with an update to the current
     * registrationID.
     */
    public static Intent createIntent(@NonNull final Context context, @NonNull final String registrationID) {
        // The "REGISTRATION_KEY" extra must match the key read in onHandleIntent.
        Intent intent = new Intent(context, RegistrationFcmIntentService.class);
        intent.putExtra("REGISTRATION_KEY", registrationID);
        return intent;
    }

    /**
     * This intent carries no extras, so onHandleIntent returns without doing anything.
     */
    public static void startRegistration(final Context context) {
        Intent i = new Intent(context, RegistrationFcmIntentService.class);
        context.startService(i);
    }

    /**
     * A null intent, missing extras or an empty token is ignored.
     */
    @Override
    protected void onHandleIntent(@Nullable final Intent intent) {
        Logger.debug("onHandleIntent");
        if (intent != null) {
            Logger.debug(intent.toString());
            if (intent.getExtras() != null) {
                String token = (String) intent.getExtras().get("REGISTRATION_KEY");
                // detect token or not
                if (TextUtils.isEmpty(token)) {
                    return;
                }

                String oldToken = PushPreferences.getRegistrationId(getApplicationContext());
                // With no stored ID the token is only saved locally and no job is scheduled. A
                // different stored ID schedules a settings update, and an equal one does nothing.
                if (oldToken == null) {
                    PushPreferences.saveRegistrationId(this, token);
                } else if (!oldToken.equals(token)) {
                    // 既に登録済みのトークンと異なる
                    RegistrationSettingJobService.scheduleSettingsUpdate(getApplicationContext(), token);
                }
            }
        }
    }

}
