/*
 * Registers a push token with the server and turns the answer into a status code. The request
 * carries the stored device key, the token and the settings; on success the returned key and
 * settings are saved and the token stored as registration id. HTTP errors are read from their
 * body, so request failures also end as a code.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import jp.telreno.android.model.push.PushDeviceInfo;
import jp.telreno.android.model.push.PushDeviceRequest;
import jp.telreno.android.model.push.PushSettings;

import org.json.JSONException;
import org.json.JSONObject;

import app.repository.NotificationPrefs;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public class PushDeviceRepository {

    private final PushDeviceApi pushApi;

    public PushDeviceRepository(Context context) {
        pushApi = new ServiceFactory(context).createPushDeviceService();
    }

    public Observable<Integer> sendTokenToServer(final Context context, final String token, final PushSettings settings) {

        // The request runs on the io scheduler; onErrorReturn sits before map so failures also
        // pass through applyPushResult.
        return pushApi.registerDevice(buildPushRequest(context, token, settings))
                .subscribeOn(Schedulers.io())
                .onErrorReturn(throwable -> parsePushError(throwable))
                .map(result -> applyPushResult(context, settings, token, result))
                .toObservable();
    }

    private PushDeviceRequest buildPushRequest(Context context, String token, PushSettings settings) {
        return new PushDeviceRequest(NotificationPrefs.getDeviceKey(context), token, settings);
    }

    // 0 when registered, -1 when the server sent a result without a device key, -2 otherwise.
    private static Integer applyPushResult(Context context, PushSettings settings, String token, PushDeviceInfo info) {
        int errorCode = 0;
        // Only a non-empty device key counts as success, and only then is anything written to
        // NotificationPrefs.
        if (!TextUtils.isEmpty(info.getDeviceKey())) {
            NotificationPrefs.saveSettings(context, info.getDeviceKey(), settings);
            NotificationPrefs.setRegistrationId(context, token);

        } else if(!TextUtils.isEmpty(info.getResult())){
            errorCode = -1;
        } else {
            errorCode = -2;
        }
        return errorCode;
    }

    private static PushDeviceInfo parsePushError(Throwable throwable) throws Exception {

        // Only an HTTP error body is parsed: a non-empty JSON body's "result" string goes into the
        // returned info. A missing body, unreadable body, invalid JSON, missing "result" or a
        // non-HTTP error all reach the info built from two nulls.
        if (throwable instanceof HttpException) {
            try {
                ResponseBody errorBody = ((HttpException) throwable).response().errorBody();
                if(errorBody != null) {
                    String string = errorBody.string();


                    if (!TextUtils.isEmpty(string)) {
                        JSONObject jsonResponse = new JSONObject(string);

                        String result = jsonResponse.getString("result");

                        return new PushDeviceInfo(result, null);
                    }
                }
            } catch (IOException | JSONException e) {
                /* Ignored */
            }
        }
        return new PushDeviceInfo(null, null);
    }
}
