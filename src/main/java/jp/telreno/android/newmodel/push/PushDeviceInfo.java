/*
 * Holds the result and device key that Gson maps from the "result" and "device_key" fields of a
 * push-device response. It is Serializable, and toString prints both values.
 */
package jp.telreno.android.newmodel.push;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushDeviceInfo implements Serializable {


    @SerializedName("result") private String mResult;
    @SerializedName("device_key") private String mDeviceKey;

    /**
     * Neither argument is checked, so either may be null.
     */
    public PushDeviceInfo(String result, String deviceKey) {

        mResult = result;
        mDeviceKey = deviceKey;
    }

    public String getDeviceKey() {
        return mDeviceKey;
    }

    public String getResult() {
        return mResult;
    }

    @Override
    public String toString() {
        return "PushDeviceInfo(mResult=" + this.getResult() + ", mDeviceKey=" + this.getDeviceKey() + ")";
    }
}
