/*
 * Root Gson model of the app configuration, mapping each top-level JSON key to a section object
 * through @SerializedName. The activity and worker here reach it through
 * ConfigRepository.getConfig for the base URL, the on-demand internal URLs and the on-demand
 * stream endpoint. Fields are set only by deserialization and exposed through Lombok getters. A
 * key missing from the JSON leaves its field null.
 */
package jp.telreno.android.newmodel.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import jp.telreno.android.model.config.LanguageItem;
import lombok.Getter;
import lombok.ToString;

@ToString(onlyExplicitlyIncluded = true)
public class Config {

  @SerializedName("Common")
  @ToString.Include
  @Getter
  private ConfigCommon mCommon;

  @SerializedName("lang")
  @ToString.Include
  @Getter
  private List<LanguageItem> mLanguageList;

  @SerializedName("url")
  @ToString.Include
  @Getter
  private ConfigUrl mUrl;

  @SerializedName("Image")
  @ToString.Include
  @Getter
  private ConfigImage mImage;

  @SerializedName("api")
  @ToString.Include
  @Getter
  private ConfigApi mApi;

  @SerializedName("News")
  @ToString.Include
  @Getter
  private ConfigNews mNews;

  @SerializedName("Live")
  @ToString.Include
  @Getter
  private ConfigLive mLive;

  @SerializedName("OnDemand")
  @ToString.Include
  @Getter
  private ConfigOnDemand mOnDemand;

  /**
   * Map keys come directly from the JSON object, and each maps to its own pair of caption flags.
   */
  @SerializedName("ClosedCaption")
  @ToString.Include
  @Getter
  private Map<String, ConfigCc> mClosedCaption;

  @SerializedName("Tab")
  @ToString.Include
  @Getter
  private ConfigTab mTab;

  @SerializedName("Android")
  @ToString.Include
  @Getter
  private ConfigAndroid mAndroid;

  @SerializedName("LiveVTT")
  @ToString.Include
  @Getter
  private LiveVttAndroid mLiveVttAndroid;

  /**
   * Wraps the "Android" object under "LiveVTT" as a map from string keys to boolean flags; as a
   * non-static inner class it belongs to an enclosing Config.
   */
  @ToString(onlyExplicitlyIncluded = true)
  public class LiveVttAndroid {

    @SerializedName("Android")
    @ToString.Include
    @Getter
    private Map<String, Boolean> mLiveVtt;

  }

}
