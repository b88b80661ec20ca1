/*
 * Models one video on-demand episode parsed from JSON and passes it between components as a
 * Parcelable. The Parcel constructor mirrors writeToParcel step by step, using a marker byte for
 * the nullable numeric duration. Equality and hashing use only the VOD id, so two objects for the
 * same video compare equal however their other fields differ.
 */
package jp.telreno.android.newmodel.ondemand;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

@ToString
public class VodEpisode implements Parcelable {
    @SerializedName("pgm_gr_id")
    @Getter
    private String mPgmGrId;

    @SerializedName("image")
    @Getter
    private String mImage;

    @SerializedName("image_l")
    @Getter
    private String mImageL;

    @SerializedName("category")
    @Getter(AccessLevel.NONE)
    private List<String> mCategory;

    @SerializedName("vod_to")
    @Getter
    private String mVodTo;

    @SerializedName("vod_id")
    @Getter
    private String mVodId;

    @SerializedName("onair")
    @Getter
    private String mOnAir;

    @SerializedName("movie_lengh")
    @Getter
    private String mMovieDurationText;

    @SerializedName("movie_duration")
    @Getter
    private Integer mMovieDuration;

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

    @SerializedName("url")
    @Getter
    private String mUrl;

    /**
     * Reads in writeToParcel's order; the duration text comes before the marker byte and optional
     * int, so inserting a field means changing both methods at the same point.
     */
    protected VodEpisode(Parcel in) {
        mPgmGrId = in.readString();
        mImage = in.readString();
        mImageL = in.readString();
        mVodTo = in.readString();
        mVodId = in.readString();
        mOnAir = in.readString();
        mMovieDurationText = in.readString();
        // Marker 0 restores a null duration without reading an int; any other marker is followed
        // by the int, so a written 90 comes back as 90 and a null never turns into 0.
        if (in.readByte() == 0) {
            mMovieDuration = null;
        } else {
            mMovieDuration = in.readInt();
        }
        mAnalytics = in.readString();
        mTitle = in.readString();
        mSubTitle = in.readString();
        mDescription = in.readString();
        mUrl = in.readString();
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

    @NonNull
    public List<String> getCategory() {
        // Returns an immutable empty list when the field is null, so callers can loop without a
        // check but must not add to it.
        return mCategory != null ? mCategory : Collections.emptyList();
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
        dest.writeString(mUrl);
    }

    // Two video episodes are the same when they share a VOD id
    @Override
    public boolean equals(Object o) {
        if (o instanceof VodEpisode) {
            VodEpisode e = (VodEpisode) o;
            return this.getVodId().equals(e.getVodId());
        }
        // Non-VodEpisode arguments, including null, fall back to Object identity and so are
        // unequal.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Hashes the same VOD id that equals compares, so equal episodes share a hash code; an
        // episode with no id hashes to 0.
        return mVodId != null ? mVodId.hashCode() : 0;
    }
}
