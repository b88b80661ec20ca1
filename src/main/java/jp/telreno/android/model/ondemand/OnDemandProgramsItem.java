/*
 * Gson-mapped on-demand program entry, holding images, sort key, episode count, plain and HTML
 * descriptions, web URL and category tags. It is also Parcelable: writeToParcel and the Parcel
 * constructor must keep the same field order. The nullable episode count goes through a one-byte
 * presence flag. getCategories turns a missing category list into an empty one.
 */
package jp.telreno.android.model.ondemand;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

import lombok.ToString;

import com.google.gson.annotations.SerializedName;

/**
 * On demand programs item json model
 */
@ToString
public class OnDemandProgramsItem implements Parcelable {

    public String getImage() {
        return mImage;
    }

    public String getImageL() {
        return mImageL;
    }

    @SerializedName("image")
    private final String mImage;

    public String getSortKey() {
        return mSortKey;
    }

    @SerializedName("image_l")
    private final String mImageL;

    @SerializedName("sort_key")
    private final String mSortKey;

    /**
     * This is a boxed Integer so that a missing "total_episode" stays null instead of becoming 0.
     */
    @SerializedName("total_episode")
    private final Integer mTotalEpisode;

    public Integer getTotalEpisode() {
        return mTotalEpisode;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescriptionHtml() {
        return mDescriptionHtml;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getWebUrl() {
        return mWebUrl;
    }

    public List<String> getCategories() {
        // The empty list is immutable, and a present list is returned as the stored list itself.
        // Callers should not try to add to the result.
        return mCategories == null ? Collections.emptyList() : mCategories;
    }

    @SerializedName("title_clean")
    private final String mTitle;

    /**
     * "description" holds the HTML form, and the plain text comes from "description_clean".
     */
    @SerializedName("description")
    private final String mDescriptionHtml;

    @SerializedName("description_clean")
    private final String mDescription;

    @SerializedName("url")
    private final String mWebUrl;

    @SerializedName("category")
    private final List<String> mCategories;

    protected OnDemandProgramsItem(Parcel in) {
        mImage = in.readString();
        mImageL = in.readString();
        mSortKey = in.readString();
        // A flag byte of 0 means the count was null and no int follows. Any other value means an
        // int comes next, which matches writeToParcel.
        if (in.readByte() == 0) {
            mTotalEpisode = null;
        } else {
            mTotalEpisode = in.readInt();
        }
        mTitle = in.readString();
        mDescriptionHtml = in.readString();
        mDescription = in.readString();
        mWebUrl = in.readString();
        // A list written as null by writeStringList reads back as null here, and getCategories
        // covers that case.
        mCategories = in.createStringArrayList();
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
        // Parcel has no null int, so a marker byte is written first. For example, 12 writes byte 1
        // then int 12, and null writes only byte 0.
        if (mTotalEpisode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mTotalEpisode);
        }
        dest.writeString(mTitle);
        dest.writeString(mDescriptionHtml);
        dest.writeString(mDescription);
        dest.writeString(mWebUrl);
        dest.writeStringList(mCategories);
    }
}
