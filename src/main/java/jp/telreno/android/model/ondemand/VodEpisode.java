package jp.telreno.android.model.ondemand;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

import u7.c_2;

/**
 * On demand episode json model
 */
@ToString
public class VodEpisode implements Parcelable, OnDemandEpisode {

    @c_2("pgm_gr_id")
    private final String mPgmGrId;

    @Getter
    @c_2("image")
    private final String mImage;

    @Getter
    @c_2("image_l")
    private final String mImageL;

    @c_2("category")
    private final List<String> mCategory;

    @Getter
    @c_2("vod_to")
    private final String mVodTo;

    @Getter
    @c_2("vod_id")
    private final String mVodId;

    @Getter
    @c_2("onair")
    private final String mOnAir;

    @Getter
    @c_2("movie_lengh")
    private final String mMovieDurationText;

    /**
     * This is a nullable Integer rather than a primitive, so parceling it needs a presence marker.
     */
    @Getter
    @c_2("movie_duration")
    private final Integer mMovieDuration;

    @Getter
    @c_2("analytics")
    private final String mAnalytics;

    @Getter
    @c_2("title_clean")
    private final String mTitle;

    @Getter
    @c_2("sub_title_clean")
    private final String mSubTitle;

    @Getter
    @c_2("description_clean")
    private final String mDescription;

    @Getter
    @c_2("description")
    private final String mDescriptionHtml;

    @Getter
    @c_2("url")
    private final String mWebUrl;

    @Getter
    @c_2("caption_langs")
    private final List<String> mCaptionLangs;

    /**
     * This mirrors writeToParcel. The category list is read fourth, before the remaining strings,
     * so keep both sides in the same order.
     */
    protected VodEpisode(Parcel in) {
        mPgmGrId = in.readString();
        mImage = in.readString();
        mImageL = in.readString();
        mCategory = in.createStringArrayList();
        mVodTo = in.readString();
        mVodId = in.readString();
        mOnAir = in.readString();
        mMovieDurationText = in.readString();
        // The presence byte is 0 for null; otherwise the int duration follows. The matching branch
        // in writeToParcel writes it.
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
        // A null caption list round-trips as null, and unlike categories its getter has no
        // empty-list fallback.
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
        return mCategory == null ? Collections.emptyList() : mCategory;
    }

    /**
     * Equality uses the vod id alone. This one's vod id must be non-null, or this throws; if only
     * the other's is null, the result is false.
     */
    public boolean equals(Object otherObject) {

        if (otherObject instanceof VodEpisode) {
            VodEpisode other = (VodEpisode) otherObject;
            return getVodId().equals(other.getVodId());
        }

        // Any argument that is not a VodEpisode, including null, gets an identity comparison and
        // so returns false.
        return super.equals(otherObject);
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
