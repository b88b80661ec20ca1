package jp.telreno.android.model.push;

import java.io.Serializable;

import u7.c_2;

/**
 * Serializable, so any field added here must be serializable too. There are no setters: values are
 * fixed at construction.
 */
public class PushDeviceInfo implements Serializable {
    @c_2("result")
    private String mResult;
    @c_2("device_key")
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
