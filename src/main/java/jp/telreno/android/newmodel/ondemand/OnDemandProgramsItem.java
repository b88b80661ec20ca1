/*
 * Describes one on-demand program, filled from JSON by Gson and passed between components as a
 * Parcelable. The Parcel constructor reads back exactly what writeToParcel writes, in the same
 * order, so both must change together. Categories are kept private and exposed through
 * getCategories, which turns a missing list into an empty one.
 */
package jp.telreno.android.newmodel.ondemand;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.ToString;

@ToString
public class OnDemandProgramsItem implements Parcelable {
    @SerializedName("image")
    @Getter
    private String mImage;
    @SerializedName("image_l")
    @Getter
    private String mImageL;
    @SerializedName("sort_key")
    @Getter
    private String mSortKey;
    @SerializedName("total_episode")
    @Getter
    private Integer mTotalEpisode;
    @SerializedName("title_clean")
    @Getter
    private String mTitle;
    @SerializedName("description_clean")
    @Getter
    private String mDescription;
    @SerializedName("category")
    @Getter(AccessLevel.NONE)
    private List<String> mCategories;

    protected OnDemandProgramsItem(Parcel in) {
        mImage = in.readString();
        mImageL = in.readString();
        mSortKey = in.readString();
        // A marker byte tells whether an episode count follows: 0 means the total was null and no
        // int was written, anything else means an int follows, so a null total survives the round
        // trip instead of becoming 0.
        if (in.readByte() == 0) {
            mTotalEpisode = null;
        } else {
            mTotalEpisode = in.readInt();
        }
        mTitle = in.readString();
        mDescription = in.readString();
        mCategories = in.createStringArrayList();
    }

    /**
     * Returns the stored list itself when present, otherwise an immutable empty list, so callers
     * can iterate without a null check but must not add to the result.
     */
    public List<String> getCategories() {
        return mCategories != null ? mCategories : Collections.emptyList();
    }

    public static final Creator<OnDemandProgramsItem> CREATOR = new Creator<OnDemandProgramsItem>() {
        @Override
        public OnDemandProgramsItem createFromParcel(Parcel in) {
            return new OnDemandProgramsItem(in);
        }

        @Override
        public OnDemandProgramsItem[] newArray(int size) {
            return new OnDemandProgramsItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mImage);
        dest.writeString(mImageL);
        dest.writeString(mSortKey);
        if (mTotalEpisode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mTotalEpisode);
        }
        dest.writeString(mTitle);
        dest.writeString(mDescription);
        dest.writeStringList(mCategories);
    }
}
