/*
 * Android-specific settings read by Gson from the Android object of the root config and exposed
 * through Lombok getters and toString.
 */
package jp.telreno.android.model.config;

import java.util.Map;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class ConfigAndroid {
    /**
     * Boxed Integer, so a config without TargetOSVersion reads as null rather than 0.
     */
    @SerializedName("TargetOSVersion")
    private
    Integer mTargetOSVersion;
    @SerializedName("CurrentVersion")
    private
    String  mCurrentVersion;
    @SerializedName("UpdateMessage")
    private
    String  mUpdateMessage;
    @SerializedName("ButtonLabel")
    private
    String  mButtonLabel;
    @SerializedName("appURL")
    private
    String  mAppURL;
    @SerializedName("RadioHLSURL")
    private
    String  mHlsUrlRadio;
    /**
     * Unlike the single radio string above, the TV HLS URLs arrive as a JSON object mapped name to
     * string.
     */
    @SerializedName("TvHLSURL")
    private
    Map<String, String>  mHlsUrlTv;
}
