/*
 * URL settings under the root url key. Most are plain strings, while WebTop2 is a ConfigWebSite
 * pairing a URL with a caption and About is an About object holding one html string, so those two
 * need one extra getter step.
 */
package jp.telreno.android.model.config;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class ConfigUrl {
    @SerializedName("Base")
    private String mBase;

    @SerializedName("AudioBase")
    private String mAudioBase;

    @SerializedName("WebTop")
    private String mWebTop;

    @SerializedName("WebTop2")
    private ConfigWebSite mWebTop2;

    @SerializedName("About")
    private About mAbout;

    @SerializedName("Location")
    private String mLocation;

    @SerializedName("LangSet")
    private String mLangSet;

    @SerializedName("Information")
    private String mInformation;

    /**
     * Opt-in and opt-out come in two sets, this general pair and the Functional pair below, each
     * read from its own key.
     */
    @SerializedName("OptIn")
    private String mOptIn;

    @SerializedName("OptOut")
    private String mOptOut;

    @SerializedName("FunctionalOptIn")
    private
    String mFunctionalOptIn;
    @SerializedName("FunctionalOptOut")
    private
    String mFunctionalOptOut;

    @SerializedName("OnDemandVideo")
    private
    String mOnDemandVideoUrl;
}
