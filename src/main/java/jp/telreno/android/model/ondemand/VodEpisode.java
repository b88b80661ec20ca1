/*
 * Gson-mapped on-demand video episode, holding program group id, images, categories, availability
 * end, video id, on-air time, duration as text and as a number, analytics, titles, plain and HTML
 * descriptions, web URL and caption languages. As a Parcelable it writes its sixteen fields and
 * reads them back in the same order, with a presence byte for the nullable duration. Equality and
 * hashing are keyed on the video id.
 */
package jp.telreno.android.model.ondemand;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

import com.google.gson.annotations.SerializedName;

/**
 * On demand episode json model
 */
@ToString
public class VodEpisode implements Parcelable, OnDemandEpisode {

    @SerializedName("pgm_gr_id")
    private final String mPgmGrId;

    @Getter
    @SerializedName("image")
    private final String mImage;

    @Getter
    @SerializedName("image_l")
    private final String mImageL;

    @SerializedName("category")
    private final List<String> mCategory;

    @Getter
    @SerializedName("vod_to")
    private final String mVodTo;

    /**
     * This id is the identity key for equals and hashCode.
     */
    @Getter
    @SerializedName("vod_id")
    private final String mVodId;

    @Getter
    @SerializedName("onair")
    private final String mOnAir;

    /**
     * The JSON key is spelled "movie_lengh" and must stay as written to match the payload. The
     * value is a display string, while mMovieDuration below carries the numeric form.
     */
    @Getter
    @SerializedName("movie_lengh")
    private final String mMovieDurationText;

    /**
     * This is boxed so a missing "movie_duration" stays null, and the parcel code keeps that null
     * distinct from 0.
     */
    @Getter
    @SerializedName("movie_duration")
    private final Integer mMovieDuration;

    @Getter
    @SerializedName("analytics")
    private final String mAnalytics;

    @Getter
    @SerializedName("title_clean")
    private final String mTitle;

    @Getter
    @SerializedName("sub_title_clean")
    private final String mSubTitle;

    @Getter
    @SerializedName("description_clean")
    private final String mDescription;

    @Getter
    @SerializedName("description")
    private final String mDescriptionHtml;

    @Getter
    @SerializedName("url")
    private final String mWebUrl;

    @Getter
    @SerializedName("caption_langs")
    private final List<String> mCaptionLangs;

    protected VodEpisode(Parcel in) {
        mPgmGrId = in.readString();
        mImage = in.readString();
        mImageL = in.readString();
        // The category list sits fourth in the wire order, between image_l and vod_to, just as in
        // writeToParcel.
        mCategory = in.createStringArrayList();
        mVodTo = in.readString();
        mVodId = in.readString();
        mOnAir = in.readString();
        mMovieDurationText = in.readString();
        // A byte of 0 restores null. Otherwise the following int is the duration, which mirrors
        // the flag logic in writeToParcel.
        if (in.readByte() == 0) {
            mMovieDuration = null;
        } else {
            mMovieDuration = in.readInt();
        }
        mAnalytics = in.readString();
        mTitle = in.readString();
        mSubTitle = in.readString();
        mDescription = in.readString();
        mDescriptionHtml = in.readString();
        mWebUrl = in.readString();
        mCaptionLangs = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPgmGrId);
        dest.writeString(mImage);
        dest.writeString(mImageL);
        dest.writeStringList(mCategory);
        dest.writeString(mVodTo);
        dest.writeString(mVodId);
        dest.writeString(mOnAir);
        dest.writeString(mMovieDurationText);
        // A marker byte tells the reader whether an int follows. For example, a duration of 300
        // writes byte 1 then 300, and null writes only byte 0.
        if (mMovieDuration == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mMovieDuration);
        }
        dest.writeString(mAnalytics);
        dest.writeString(mTitle);
        dest.writeString(mSubTitle);
        dest.writeString(mDescription);
        dest.writeString(mDescriptionHtml);
        dest.writeString(mWebUrl);
        dest.writeStringList(mCaptionLangs);
    }

    @NonNull
    public List<String> getCategory() {
        // A null list becomes an immutable empty list, and a present one is returned as stored.
        return mCategory == null ? Collections.emptyList() : mCategory;
    }

    public boolean equals(Object otherObject) {

        if (otherObject instanceof VodEpisode) {
            VodEpisode other = (VodEpisode) otherObject;
            // Two episodes are equal when their video ids are equal, and every other field is
            // ignored.
            return getVodId().equals(other.getVodId());
        }

        // A non-VodEpisode argument falls back to identity comparison.
        return super.equals(otherObject);
    }

    @Override
    public int hashCode() {
        // This hashes the same id that equals compares, so equal episodes share a hash, and a null
        // id hashes to 0.
        return mVodId != null ? mVodId.hashCode() : 0;
    }

    public String getPgmGrId() {
        return mPgmGrId;
    }

    public static final Creator<VodEpisode> CREATOR = new Creator<VodEpisode>() {
        @Override
        public VodEpisode createFromParcel(Parcel in) {
            return new VodEpisode(in);
        }

        @Override
        public VodEpisode[] newArray(int size) {
            return new VodEpisode[size];
        }
    };

}
