/*
 * Retrofit POST to the relative path "device" that sends a PushDeviceRequest as the body and
 * decodes a PushDeviceInfo.
 */
package app.api;

import io.reactivex.Single;
import retrofit2.http.POST;
import retrofit2.http.Body;

import jp.telreno.android.model.push.PushDeviceInfo;
import jp.telreno.android.model.push.PushDeviceRequest;

public interface PushDeviceApi {

    @POST("device")
    Single<PushDeviceInfo> registerDevice(@Body PushDeviceRequest deviceRequest);
}
