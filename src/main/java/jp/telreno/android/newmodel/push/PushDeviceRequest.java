/*
 * Gson request body that registers a device for push notifications. It carries the device key and
 * token, app details and a nested PushSettings object under "push_status". The full constructor
 * takes every field; the short one fills the rest with fixed values and the device model.
 */
package jp.telreno.android.newmodel.push;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

public class PushDeviceRequest {

    private static final String DEVICE_TYPE = "android";

    @SerializedName("device_key") private String mDeviceKey;
    @SerializedName("target_server") private String mTargetServer;
    @SerializedName("user_agent") private String mUserAgent;
    @SerializedName("app_version") private String mAppVersion;
    /**
     * The initializer supplies "android". The three-argument constructor relies on it, while the
     * full constructor overwrites it with whatever is passed, including null.
     */
    @SerializedName("device_type") private String mDeviceType = DEVICE_TYPE;
    @SerializedName("device_token") private String mDeviceToken;
    @SerializedName("push_status") private PushSettings mPushSettings;

    public PushDeviceRequest(String deviceKey, String targetServer, String userAgent, String appVersion, String deviceType, String deviceToken, PushSettings pushSettings) {
        mDeviceKey = deviceKey;
        mTargetServer = targetServer;
        mUserAgent = userAgent;
        mAppVersion = appVersion;
        mDeviceType = deviceType;
        mDeviceToken = deviceToken;
        mPushSettings = pushSettings;
    }

    /**
     * Sets the target server and app version to fixed strings and the user agent to Build.MODEL,
     * the device model name.
     */
    public PushDeviceRequest(String deviceKey, String deviceToken, PushSettings pushSettings) {
        mDeviceKey = deviceKey;
        mTargetServer = "prd";
        mAppVersion = "8.0.0";
        mDeviceToken = deviceToken;
        mPushSettings = pushSettings;

        mUserAgent = Build.MODEL;
    }

    @Override
    public String toString() {
        return "PushDeviceRequest(mDeviceKey=" + mDeviceKey + ", mTargetServer=" + mTargetServer + ", mUserAgent=" + mUserAgent + ", mAppVersion=" + mAppVersion + ", mDeviceType=" + mDeviceType + ", mDeviceToken=" + mDeviceToken + ", mPushSettings=" + mPushSettings + ")";
    }
}
