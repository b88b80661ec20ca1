/*
 * Describes one segment of a radio program as parsed by Gson, with text, a link, a thumbnail and
 * categories, and lets it travel between Android components as a Parcelable. The constructor and
 * writeToParcel handle the same seven fields in the same order. getCategories turns the nested
 * category objects into plain id strings.
 */
package jp.telreno.android.model.epg;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.ToString;

import com.annimon.stream.Stream;

import com.google.gson.annotations.SerializedName;

@ToString
@Getter
public class RadioEpgCorner implements Parcelable {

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
    @SerializedName("title")
    private final String mTitle;
    @SerializedName("subtitle")
    private final String mSubTitle;
    @SerializedName("description")
    private final String mDescription;
    @SerializedName("program_slag")
    private final String mProgramSlag;
    @SerializedName("url")
    private final String mWebUrl;
    @SerializedName("thumbnails")
    private final RadioEpgThumbnails mThumbnail;
    @SerializedName("categories")
    private final List<RadioEpgCategory> mCategories;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field in
     * one without the other shifts every later value.
     */
    protected RadioEpgCorner(Parcel in) {
        mTitle = in.readString();
        mSubTitle = in.readString();
        mDescription = in.readString();
        mProgramSlag = in.readString();
        mWebUrl = in.readString();
        mThumbnail = in.readParcelable(RadioEpgThumbnails.class.getClassLoader());
        mCategories = in.createTypedArrayList(RadioEpgCategory.CREATOR);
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
        dest.writeString(mWebUrl);
        dest.writeParcelable(mThumbnail, flags);
        dest.writeTypedList(mCategories);
    }

    public List<String> getCategories() {
        // A null or empty list gives an empty list. Otherwise ids are returned in order with no
        // filtering, so a null or empty id is kept as is.
        if (mCategories == null || mCategories.size() <= 0) {
            return Collections.emptyList();
        }
        return Stream.of(mCategories).map(RadioEpgCategory::getId).toList();
    }
}
