package jp.telreno.android.model.ondemand;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

import u7.c_2;

/**
 * VOD playlist detail json model
 */
@ToString
public class VodPlaylistDetail implements Serializable {

    @Getter
    @c_2("image")
    private String mImage;

    @Getter
    @c_2("image_l")
    private String mImageL;

    @Getter
    @c_2("vod_id")
    private String mVodId;

    @Getter
    @c_2("onair")
    private String mOnAir;

    @Getter
    @c_2("vod_to")
    private String mVodTo;

    /**
     * Unlike VodEpisode, the movie duration here is a string, so moving it across needs a
     * conversion.
     */
    @Getter
    @c_2("movie_duration")
    private String mMovieDuration;

    @Getter
    @c_2("movie_lengh")
    private String mMovieLength;

    @Getter
    @c_2("analytics")
    private String mAnalytics;

    @Getter
    @c_2("title_clean")
    private String mTitle;

    @Getter
    @c_2("sub_title_clean")
    private String mSubTitle;

    @Getter
    @c_2("description")
    private String mDescription;

    @Getter
    @c_2("url")
    private String mWebUrl;

    @c_2("category")
    private List<String> mCategories;

    @Getter
    @c_2("caption_langs")
    private List<String> mCaptionLangs;

    @NonNull
    public List<String> getCategories() {
        // Missing categories yield an immutable empty list and never null. Caption languages have
        // no such fallback.
        return mCategories == null ? Collections.emptyList() : mCategories;
    }

}
