/*
 * Gson model holding two URLs, mapped from the "html" and "text" JSON keys.
 */
package jp.telreno.android.newmodel.config;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@ToString(onlyExplicitlyIncluded = true)
public class About {

  @SerializedName("html")
  @ToString.Include
  @Getter
  private String mHtmlUrl;

  @SerializedName("text")
  @ToString.Include
  @Getter
  private String mTextUrl;
}
