/*
 * Gson-mapped URL settings whose JSON keys are capitalized ("Base", "WebTop" and so on), so a key
 * spelled differently leaves its field null. Every entry is a string except "About", which nests
 * an About object.
 */
package jp.telreno.android.newmodel.config;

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

    @SerializedName("About")
    private About mAbout;

    @SerializedName("Location")
    private String mLocation;

    @SerializedName("LangSet")
    private String mLangSet;

    @SerializedName("Information")
    private String mInformation;

}
