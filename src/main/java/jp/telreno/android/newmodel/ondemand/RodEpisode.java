/*
 * Models one radio on-demand episode from JSON, with its nested RodEpisodeAudio, and moves it
 * between components as a Parcelable. The Parcel constructor and writeToParcel handle the same ten
 * values in the same order, with the audio written and read as a nested Parcelable. Identity rests
 * on the audio URL, so equals and hashCode both go through audioUrl.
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
public class RodEpisode implements Parcelable {
    @SerializedName("pgm_gr_id")
    @Getter
    private String mPgmGrId;

    @SerializedName("image")
    @Getter
    private String mImage;

    @SerializedName("image_l")
    @Getter
    private String mImageL;

    @SerializedName("onair")
    @Getter
    private String mOnAir;

    @SerializedName("rod_to")
    @Getter
    private String mRodTo;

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
    private List<String> mCategory;

    @SerializedName("audio")
    @Getter
    private RodEpisodeAudio mAudio;

    protected RodEpisode(Parcel in) {
        mPgmGrId = in.readString();
        mImage = in.readString();
        mImageL = in.readString();
        mOnAir = in.readString();
        mRodTo = in.readString();
        mTitle = in.readString();
        mSubTitle = in.readString();
        mDescription = in.readString();
        mCategory = in.createStringArrayList();
        // The class loader of RodEpisodeAudio lets the Parcel find its CREATOR when rebuilding the
        // nested object; a null audio written by writeParcelable comes back as null.
        mAudio = in.readParcelable(RodEpisodeAudio.class.getClassLoader());
    }

    @NonNull
    public List<String> getCategory() {
        // Falls back to an immutable empty list when the JSON had no category, so callers never
        // see null but cannot modify the result.
        return mCategory != null ? mCategory : Collections.emptyList();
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
        dest.writeString(mDescription);
        dest.writeStringList(mCategory);
        dest.writeParcelable(mAudio, flags);
    }

    // Two radio episodes are the same when they point to the same audio URL
    @Override
    public boolean equals(Object o) {
        if (o instanceof RodEpisode) {
            RodEpisode e = (RodEpisode) o;
            // Episodes without an audio URL are only equal to themselves.
            Object url = audioUrl();
            return url != null ? url.equals(e.audioUrl()) : this == o;
        }
        // Anything that is not a RodEpisode, including null, falls back to Object identity.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Matches equals: episodes equal by audio URL share that URL's hash, and episodes without
        // a URL use the identity hash, since identity is their only equality.
        Object url = audioUrl();
        return url != null ? url.hashCode() : super.hashCode();
    }

    private Object audioUrl() {
        return mAudio != null ? mAudio.getAudioUrl() : null;
    }
}
