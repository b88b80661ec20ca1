/*
 * Gson model of two boolean caption flags read from "jstrm" and "wstrm"; a missing key leaves the
 * flag false.
 */
package jp.telreno.android.newmodel.config;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@ToString(onlyExplicitlyIncluded = true)
public class ConfigCc {

  @SerializedName("jstrm")
  @ToString.Include
  @Getter
  private boolean mJstrm;

  @SerializedName("wstrm")
  @ToString.Include
  @Getter
  private boolean mWstrm;
}
