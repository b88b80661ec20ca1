/*
 * Gson model of the live section, holding one LiveTabItem each for English TV, Chinese TV and
 * radio from the "TVEnglish", "TVChinese" and "Radio" keys.
 */
package jp.telreno.android.newmodel.config;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@ToString(onlyExplicitlyIncluded = true)
public class ConfigLive {

  @SerializedName("TVEnglish")
  @ToString.Include
  @Getter
  private LiveTabItem mTvEnglish;

  @SerializedName("TVChinese")
  @ToString.Include
  @Getter
  private LiveTabItem mTvChinese;

  @SerializedName("Radio")
  @ToString.Include
  @Getter
  private LiveTabItem mRadio;

}
