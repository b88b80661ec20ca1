/*
 * Describes one track of a video playlist as parsed from JSON, and is Serializable so it can
 * travel inside VodPlaylist. Categories are private and reached only through getCategories.
 */
package jp.telreno.android.newmodel.ondemand;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

@ToString
public class VodPlaylistDetail implements Serializable {
    @SerializedName("image")
    @Getter
    private String mImage;
    @SerializedName("image_l")
    @Getter
    private String mImageL;
    @SerializedName("vod_id")
    @Getter
    private String mVodId;
    @SerializedName("onair")
    @Getter
    private String mOnAir;
    @SerializedName("vod_to")
    @Getter
    private String mVodTo;
    /**
     * Kept as a String here, while VodEpisode parses the same movie_duration key as an Integer.
     */
    @SerializedName("movie_duration")
    @Getter
    private String mMovieDuration;
    @SerializedName("movie_lengh")
    @Getter
    private String mMovieLengh;
    @SerializedName("analytics")
    @Getter
    private String mAnalytics;
    @SerializedName("title_clean")
    @Getter
    private String mTitle;
    @SerializedName("sub_title_clean")
    @Getter
    private String mSubTitle;
    @SerializedName("description_clean")
    @Getter
    private String mDescription;
    @SerializedName("category")
    @Getter(AccessLevel.NONE)
    private List<String> mCategories;

    /**
     * Substitutes an immutable empty list when the JSON had no category, so the result is never
     * null but must not be modified.
     */
    @NonNull
    public List<String> getCategories() {
        return mCategories != null ? mCategories : Collections.emptyList();
    }
}
