/*
 * Gson model for the default live images, reading the icon, cast and full image strings from the
 * "default_live" object.
 */
package jp.telreno.android.newmodel.config;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

@ToString(onlyExplicitlyIncluded = true)
public class ConfigImage {

  @SerializedName("default_live")
  @ToString.Include
  @Getter
  @NonNull
  ConfigImageLive mImageLive;

  /**
   * Non-static inner class, so each instance belongs to an enclosing ConfigImage.
   */
  @ToString(onlyExplicitlyIncluded = true)
  public class ConfigImageLive {

    @SerializedName("icon")
    @ToString.Include
    @Getter
    @NonNull
    String mIcon;

    @SerializedName("cast")
    @ToString.Include
    @Getter
    @NonNull
    String mCast;

    @SerializedName("full")
    @ToString.Include
    @Getter
    @NonNull
    String mFull;
  }
}
