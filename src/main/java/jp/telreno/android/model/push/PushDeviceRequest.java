/*
 * Gson request body for registering a device for push, carrying identifiers, app and device
 * details, and a nested PushSettings serialized under push_status. The full constructor copies
 * every value as given. The short one fills the fixed fields itself, so callers supply only key,
 * token and settings.
 */
package jp.telreno.android.model.push;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

public class PushDeviceRequest {
    private static final String DEVICE_TYPE = "android";
    @SerializedName("device_key")
    private String mDeviceKey;
    @SerializedName("target_server")
    private String mTargetServer;
    @SerializedName("user_agent")
    private String mUserAgent;
    @SerializedName("app_version")
    private String mAppVersion;
    @SerializedName("device_type")
    private String mDeviceType;
    @SerializedName("device_token")
    private String mDeviceToken;
    @SerializedName("push_status")
    private PushSettings mPushSettings;

    public PushDeviceRequest(String mDeviceKey, String mTargetServer, String mUserAgent, String mAppVersion, String mDeviceType, String mDeviceToken, PushSettings mPushSettings) {
        this.mDeviceKey = mDeviceKey;
        this.mTargetServer = mTargetServer;
        this.mUserAgent = mUserAgent;
        this.mAppVersion = mAppVersion;
        this.mDeviceType = mDeviceType;
        this.mDeviceToken = mDeviceToken;
        this.mPushSettings = mPushSettings;
    }

    /**
     * Sets device type to the android constant and target server and app version to fixed
     * literals. The user agent is the device model name from Build.MODEL, not an HTTP user-agent
     * string.
     */
    public PushDeviceRequest(String deviceKey, String deviceToken, PushSettings pushSettings) {
        mDeviceType = DEVICE_TYPE;
        mDeviceKey = deviceKey;
        mTargetServer = "prd";
        mAppVersion = "8.9.0";
        mDeviceToken = deviceToken;
        mPushSettings = pushSettings;
        mUserAgent = Build.MODEL;
    }
    @Override
    public String toString() {
        return "PushDeviceRequest(mDeviceKey=" + this.mDeviceKey + ", mTargetServer=" + this.mTargetServer + ", mUserAgent=" + this.mUserAgent + ", mAppVersion=" + this.mAppVersion + ", mDeviceType=" + this.mDeviceType + ", mDeviceToken=" + this.mDeviceToken + ", mPushSettings=" + this.mPushSettings + ")";
    }
}
