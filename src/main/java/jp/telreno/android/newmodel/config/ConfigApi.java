/*
 * Gson model grouping the API endpoints. Each endpoint is an ApiItem holding a radio URL and a TV
 * URL.
 */
package jp.telreno.android.newmodel.config;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@ToString(onlyExplicitlyIncluded = true)
public class ConfigApi {

  @SerializedName("EPG")
  @ToString.Include
  @Getter
  private ApiItem mEPG;

  @SerializedName("NowOnAir")
  @ToString.Include
  @Getter
  private ApiItem mNowOnAir;

  @SerializedName("Category")
  @ToString.Include
  @Getter
  private ApiItem mCategory;

  @SerializedName("Program")
  @ToString.Include
  @Getter
  private ApiItem mProgram;

  @SerializedName("Episode")
  @ToString.Include
  @Getter
  private ApiItem mEpisode;

  @SerializedName("Playlist")
  @ToString.Include
  @Getter
  private ApiItem mPlaylist;

  /**
   * The cast worker reads getTvUrl() from this entry to fetch on-demand stream details.
   */
  @SerializedName("OnDemandStream")
  @ToString.Include
  @Getter
  private ApiItem mOnDemandStream;
}
