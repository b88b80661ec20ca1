/*
 * Gson model of the Android config section. It holds the target OS level, the current version with
 * its update message, button label and app URL, the radio HLS URL, a map of TV HLS URLs and a
 * receiver string.
 */
package jp.telreno.android.newmodel.config;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import lombok.Getter;
import lombok.ToString;

@ToString(onlyExplicitlyIncluded = true)
public class ConfigAndroid {

  /**
   * Declared as Integer rather than int, so a missing key stays null instead of 0.
   */
  @SerializedName("TargetOSVersion")
  @ToString.Include
  @Getter
  private Integer mTargetOSVersion;

  @SerializedName("CurrentVersion")
  @ToString.Include
  @Getter
  private String mCurrentVersion;

  @SerializedName("UpdateMessage")
  @ToString.Include
  @Getter
  private String mUpdateMessage;

  @SerializedName("ButtonLabel")
  @ToString.Include
  @Getter
  private String mButtonLabel;

  @SerializedName("appURL")
  @ToString.Include
  @Getter
  private String mAppURL;

  @SerializedName("RadioHLSURL")
  @ToString.Include
  @Getter
  private String mHlsUrlRadio;

  @SerializedName("TvHLSURL")
  @ToString.Include
  @Getter
  private Map<String, String> mHlsUrlTv;

  @SerializedName("Receiver")
  @ToString.Include
  @Getter
  private String mReceiver;
}
