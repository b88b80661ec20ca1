package app.api;

import jp.telreno.android.model.push.PushDeviceInfo;
import jp.telreno.android.model.push.PushDeviceRequest;

/**
 * Sends the device registration request to the relative path "device".
 */
public interface PushDeviceApi {

    @hb.o_2("device")
    b8.p_2<PushDeviceInfo> registerDevice(@hb.a_2 PushDeviceRequest deviceRequest);
}
