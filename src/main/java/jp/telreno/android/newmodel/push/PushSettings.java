/*
 * Per-category notification preferences, serialized by Gson under the short keys earthquake,
 * tsunami, breaking, info and lang. The public constants are the string values these fields carry.
 * getDefault builds the starting set through the Lombok-generated constructor.
 */
package jp.telreno.android.newmodel.push;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.NonNull;

/**
 * Lombok generates one constructor that takes every instance field in declaration order:
 * earthquake, tsunami, breaking, info, lang. Static constants are left out. Reordering the fields
 * silently changes the argument order that getDefault relies on.
 */
@AllArgsConstructor
public class PushSettings implements Serializable {

    public static final String ON = "on";
    public static final String OFF = "off";
    public static final String EARTHQUAKE_SCALE_3_OVER = "scale3_over";
    public static final String EARTHQUAKE_SCALE_5_LOWER_OVER = "scale5lower_over";

    private static final String DEFAULT_LANGUAGE = "en";
    private static final String DEFAULT_EARTHQUAKE = EARTHQUAKE_SCALE_5_LOWER_OVER;
    private static final String DEFAULT_BREAKING_NEWS = ON;
    private static final String DEFAULT_TSUNAMI = ON;
    private static final String DEFAULT_INFO = ON;


    @SerializedName("earthquake") private String mEarthQuake;
    @SerializedName("tsunami") private String mTsunami;
    @SerializedName("breaking") private String mBreakingNews;
    @SerializedName("info") private String mInfo;
    @SerializedName("lang") private String mLanguage;

    @NonNull
    public static PushSettings getDefault() {
        // Earthquake is set to EARTHQUAKE_SCALE_5_LOWER_OVER, tsunami, breaking news and info to
        // ON, and the language to "en".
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
