/*
 * Gson model pairing the radio and TV variants of one endpoint URL; each entry of ConfigApi uses
 * it.
 */
package jp.telreno.android.newmodel.config;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@ToString(onlyExplicitlyIncluded = true)
public class ApiItem {

  @SerializedName("radio")
  @ToString.Include
  @Getter
  private String mRadioUrl;

  @SerializedName("tv")
  @ToString.Include
  @Getter
  private String mTvUrl;
}
