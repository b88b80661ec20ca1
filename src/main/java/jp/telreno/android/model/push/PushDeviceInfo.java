/*
 * Serializable Gson model for a push registration reply, holding a result string and the device
 * key from that reply, filled by Gson or by the constructor.
 */
package jp.telreno.android.model.push;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class PushDeviceInfo implements Serializable {
    @SerializedName("result")
    private String mResult;
    @SerializedName("device_key")
    private String mDeviceKey;

    public PushDeviceInfo(String mResult, String mDeviceKey) {
        this.mResult = mResult;
        this.mDeviceKey = mDeviceKey;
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
