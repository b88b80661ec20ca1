/*
 * Gson-mapped entry for one track in a VOD playlist, holding images, video id, on-air and
 * availability times, duration, length text, analytics, titles, description, web URL, categories
 * and caption languages. It implements Serializable with plain fields, and getCategories replaces
 * a missing category list with an empty one.
 */
package jp.telreno.android.model.ondemand;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

import com.google.gson.annotations.SerializedName;

/**
 * VOD playlist detail json model
 */
@ToString
public class VodPlaylistDetail implements Serializable {

    @Getter
    @SerializedName("image")
    private String mImage;

    @Getter
    @SerializedName("image_l")
    private String mImageL;

    @Getter
    @SerializedName("vod_id")
    private String mVodId;

    @Getter
    @SerializedName("onair")
    private String mOnAir;

    @Getter
    @SerializedName("vod_to")
    private String mVodTo;

    /**
     * Unlike in VodEpisode, "movie_duration" is kept as a String here, so callers must parse it to
     * get a number.
     */
    @Getter
    @SerializedName("movie_duration")
    private String mMovieDuration;

    @Getter
    @SerializedName("movie_lengh")
    private String mMovieLength;

    @Getter
    @SerializedName("analytics")
    private String mAnalytics;

    @Getter
    @SerializedName("title_clean")
    private String mTitle;

    @Getter
    @SerializedName("sub_title_clean")
    private String mSubTitle;

    /**
     * The JSON "description" key is mapped to this field. In VodEpisode the same key fills
     * mDescriptionHtml.
     */
    @Getter
    @SerializedName("description")
    private String mDescription;

    @Getter
    @SerializedName("url")
    private String mWebUrl;

    @SerializedName("category")
    private List<String> mCategories;

    @Getter
    @SerializedName("caption_langs")
    private List<String> mCaptionLangs;

    @NonNull
    public List<String> getCategories() {
        // A null list yields an immutable empty list, and otherwise the stored list itself is
        // returned.
        return mCategories == null ? Collections.emptyList() : mCategories;
    }

}
