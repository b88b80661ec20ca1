/*
 * Groups nine endpoints under the root api key, each an ApiItem with a radio and a tv URL, so a
 * caller first picks the endpoint by its getter and then the medium by the ApiItem getter.
 */
package jp.telreno.android.model.config;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class ConfigApi {
    @SerializedName("EPG")
    private ApiItem mEPG;

    @SerializedName("NowOnAir")
    private ApiItem mNowOnAir;

    @SerializedName("CatchUp")
    private ApiItem mCatchUp;

    @SerializedName("Category")
    private ApiItem mCategory;

    @SerializedName("Program")
    private ApiItem mProgram;

    @SerializedName("Episode")
    private ApiItem mEpisode;

    @SerializedName("Playlist")
    private ApiItem mPlaylist;

    @SerializedName("Clip")
    private ApiItem mClip;

    @SerializedName("OnDemandStream")
    private ApiItem mOnDemandStream;
}
