/*
 * Gson-mapped on-demand audio episode, holding program group id, images, on-air and availability
 * times, titles, HTML description, web URL, categories and a nested audio record. As a Parcelable
 * it writes eleven values and reads them back in the same order, and the audio record is parceled
 * through its own CREATOR. Equality and hashing both depend only on the nested audio URL, so the
 * two stay consistent.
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
public class RodEpisode implements Parcelable, OnDemandEpisode {

    @SerializedName("pgm_gr_id")
    private final String mPgmGrId;

    @Getter
    @SerializedName("image")
    private final String mImage;

    @Getter
    @SerializedName("image_l")
    private final String mImageL;

    @Getter
    @SerializedName("onair")
    private final String mOnAir;

    @Getter
    @SerializedName("rod_to")
    private final String mRodTo;

    @Getter
    @SerializedName("title_clean")
    private final String mTitle;

    @Getter
    @SerializedName("sub_title_clean")
    private final String mSubTitle;

    @Getter
    @SerializedName("description")
    private final String mDescriptionHtml;

    @Getter
    @SerializedName("url")
    private final String mWebUrl;

    @SerializedName("category")
    private final List<String> mCategory;

    /**
     * This nested object supplies the URL used as identity by equals and hashCode, and it may be
     * null.
     */
    @Getter
    @SerializedName("audio")
    private final RodEpisodeAudio mAudio;

    protected RodEpisode(Parcel in) {
        mPgmGrId = in.readString();
        mImage = in.readString();
        mImageL = in.readString();
        mOnAir = in.readString();
        mRodTo = in.readString();
        mTitle = in.readString();
        mSubTitle = in.readString();
        mDescriptionHtml = in.readString();
        mWebUrl = in.readString();
        mCategory = in.createStringArrayList();
        // The class loader of RodEpisodeAudio is passed so the nested Parcelable can be rebuilt.
        // This read must stay last to match the final writeParcelable.
        mAudio = in.readParcelable(RodEpisodeAudio.class.getClassLoader());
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
        dest.writeString(mOnAir);
        dest.writeString(mRodTo);
        dest.writeString(mTitle);
        dest.writeString(mSubTitle);
        dest.writeString(mDescriptionHtml);
        dest.writeString(mWebUrl);
        dest.writeStringList(mCategory);
        dest.writeParcelable(mAudio, flags);
    }

    @NonNull
    public List<String> getCategory() {
        // A missing category list becomes an immutable empty list. Otherwise the stored list is
        // returned directly.
        return mCategory == null ? Collections.emptyList() : mCategory;
    }

    /**
     * Two episodes are equal when their audio URLs match, and all other fields are ignored.
     * Episodes without an audio URL are only equal to themselves.
     */
    public boolean equals(Object otherObject) {

        if (otherObject instanceof RodEpisode) {
            RodEpisode other = (RodEpisode) otherObject;
            Object url = audioUrl();
            return url != null ? url.equals(other.audioUrl()) : this == otherObject;
        }

        // Objects of any other type fall back to identity comparison from Object.
        return super.equals(otherObject);
    }

    @Override
    public int hashCode() {
        // The URL hash is used when a URL exists, so two episodes with the same URL hash alike.
        // Without a URL the identity hash is used, which matches the identity-only equality in
        // that case.
        Object url = audioUrl();
        return url != null ? url.hashCode() : super.hashCode();
    }

    private Object audioUrl() {
        // This yields null when either the audio record or its URL is absent, and both cases then
        // fall back to identity.
        return mAudio != null ? mAudio.getAudioUrl() : null;
    }

    public String getPgmGrId() {
        return mPgmGrId;
    }

    public static final Creator<RodEpisode> CREATOR = new Creator<RodEpisode>() {
        @Override
        public RodEpisode createFromParcel(Parcel in) {
            return new RodEpisode(in);
        }

        @Override
        public RodEpisode[] newArray(int size) {
            return new RodEpisode[size];
        }
    };

}
