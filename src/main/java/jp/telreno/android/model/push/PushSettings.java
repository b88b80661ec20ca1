/*
 * Serializable Gson model of per-category push preferences, each kept as a string under a short
 * JSON key. Earthquake takes one of the two scale thresholds, the other categories take ON or OFF,
 * and language holds a code. getDefault builds the starting set from the DEFAULT_ constants.
 */
package jp.telreno.android.model.push;

import java.io.Serializable;

import lombok.NonNull;

import com.google.gson.annotations.SerializedName;

public class PushSettings implements Serializable {
    public static final String EARTHQUAKE_SCALE_3_OVER = "scale3_over";
    public static final String EARTHQUAKE_SCALE_5_LOWER_OVER = "scale5lower_over";
    public static final String ON = "on";
    public static final String OFF = "off";

    /**
     * Read only by getDefault, so changing one affects only instances made there.
     */
    private static final String DEFAULT_EARTHQUAKE = EARTHQUAKE_SCALE_5_LOWER_OVER;
    private static final String DEFAULT_TSUNAMI = ON;
    private static final String DEFAULT_BREAKING_NEWS = ON;
    private static final String DEFAULT_INFO = ON;
    private static final String DEFAULT_LANGUAGE = "en";

    @SerializedName("earthquake")
    private String mEarthQuake;
    @SerializedName("tsunami")
    private String mTsunami;
    @SerializedName("breaking")
    private String mBreakingNews;
    @SerializedName("info")
    private String mInfo;
    @SerializedName("lang")
    private String mLanguage;

    /**
     * Values are stored unchecked, so a string outside the constants above goes straight into the
     * JSON.
     */
    public PushSettings(String mEarthQuake, String mTsunami, String mBreakingNews, String mInfo, String mLanguage) {
        this.mEarthQuake = mEarthQuake;
        this.mTsunami = mTsunami;
        this.mBreakingNews = mBreakingNews;
        this.mInfo = mInfo;
        this.mLanguage = mLanguage;
    }

    /**
     * Builds a new instance on each call. With no setters, its values stay fixed once built.
     */
    @NonNull
    public static PushSettings getDefault() {
        return new PushSettings(DEFAULT_EARTHQUAKE, DEFAULT_TSUNAMI, DEFAULT_BREAKING_NEWS, DEFAULT_INFO, DEFAULT_LANGUAGE);
    }

    public String getBreakingNews() {
        return mBreakingNews;
    }

    public String getEarthQuake() {
        return mEarthQuake;
    }

    public String getInfo() {
        return mInfo;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public String getTsunami() {
        return mTsunami;
    }
}
