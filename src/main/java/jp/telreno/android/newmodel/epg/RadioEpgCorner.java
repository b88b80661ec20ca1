/*
 * Describes one corner of a radio program, with title, subtitle, description, program slag,
 * thumbnail and category list, filled by Gson and carried across Parcels. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, so adding or reordering a field
 * means changing both together.
 */
package jp.telreno.android.newmodel.epg;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.ToString;

@ToString
public class RadioEpgCorner implements Parcelable {

    @Getter
    @SerializedName("title")
    private String mTitle;

    @Getter
    @SerializedName("subtitle")
    private String mSubTitle;

    @SerializedName("description")
    private String mDescription;

    @Getter
    @SerializedName("program_slag")
    private String mProgramSlag;

    @Getter
    @SerializedName("thumbnails")
    private RadioEpgThumbnails mThumbnail;

    @SerializedName("categories")
    private List<RadioEpgCategory> mCategories;

    protected RadioEpgCorner(Parcel in) {
        mTitle = in.readString();
        mSubTitle = in.readString();
        mDescription = in.readString();
        mProgramSlag = in.readString();
        // The thumbnail is nested as a Parcelable and loaded with the RadioEpgThumbnails class
        // loader; a null written by writeParcelable reads back as null.
        mThumbnail = in.readParcelable(RadioEpgThumbnails.class.getClassLoader());
        mCategories = in.createTypedArrayList(RadioEpgCategory.CREATOR);
    }

    public static final Creator<RadioEpgCorner> CREATOR = new Creator<RadioEpgCorner>() {
        @Override
        public RadioEpgCorner createFromParcel(Parcel in) {
            return new RadioEpgCorner(in);
        }

        @Override
        public RadioEpgCorner[] newArray(int size) {
            return new RadioEpgCorner[size];
        }
    };

    /**
     * Flattens category objects into their id strings; a null or empty list gives an immutable
     * empty list, so callers never get null but must not modify that empty result.
     */
    public List<String> getCategories() {
        if(mCategories != null && mCategories.size() > 0) {
            return Stream.of(mCategories)
                    .map(RadioEpgCategory::getId)
                    .toList();
        }
        return Collections.emptyList();
    }
    /**
     * Turns each "<br />" tag into a newline, so "A<br />B" becomes "A\nB"; null or empty
     * descriptions are returned unchanged.
     */
    public String getDescription() {
        if (!TextUtils.isEmpty(mDescription)) {
            return mDescription.replace("<br />", "\n");
        } else {
            return mDescription;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mSubTitle);
        dest.writeString(mDescription);
        dest.writeString(mProgramSlag);
        dest.writeParcelable(mThumbnail, flags);
        dest.writeTypedList(mCategories);
    }
}
