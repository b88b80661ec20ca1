/*
 * Models one TV program entry parsed by Gson, with titles, description, HTML content, broadcast
 * start and end, thumbnails, a genre object, on-demand ids and links, and makes it Parcelable. The
 * constructor and writeToParcel move the fourteen fields in one fixed order, with the genre nested
 * as a TvEpgCategory parcelable. isNowOnAir compares the numeric start and end strings with a
 * given time.
 */
package jp.telreno.android.model.epg;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.ToString;

import com.google.gson.annotations.SerializedName;

@ToString
@Getter
public class TvEpg implements Parcelable {

    public static final Creator<TvEpg> CREATOR = new Creator<TvEpg>() {
        @Override
        public TvEpg createFromParcel(Parcel in) {
            return new TvEpg(in);
        }

        @Override
        public TvEpg[] newArray(int size) {
            return new TvEpg[size];
        }
    };

    @SerializedName("title")
    private final String mTitle;
    @SerializedName("description")
    private final String mDescription;
    @SerializedName("pubDate")
    private final String mPubDate;
    @SerializedName("endDate")
    private final String mEndDate;
    @SerializedName("subtitle")
    private final String mSubTitle;
    @SerializedName("content")
    private final String mContentHtml;
    @SerializedName("pgm_gr_id")
    private final String mPgmGrId;
    @SerializedName("thumbnail")
    private final String mThumbnail;
    @SerializedName("thumbnail_s")
    private final String mThumbnail_s;
    @SerializedName("genre")
    private final TvEpgCategory mCategories;
    @SerializedName("vod_id")
    private final String mVodId;
    @SerializedName("vod_url")
    private final String mVodUrl;
    @SerializedName("analytics")
    private final String mAnalytics;
    @SerializedName("link")
    private final String mWebUrl;

    /**
     * Must read in the same order writeToParcel writes. The genre is read with TvEpgCategory's
     * class loader so its CREATOR can be found.
     */
    protected TvEpg(Parcel in) {
        mTitle = in.readString();
        mDescription = in.readString();
        mPubDate = in.readString();
        mEndDate = in.readString();
        mSubTitle = in.readString();
        mContentHtml = in.readString();
        mPgmGrId = in.readString();
        mThumbnail = in.readString();
        mThumbnail_s = in.readString();
        mCategories = in.readParcelable(TvEpgCategory.class.getClassLoader());
        mVodId = in.readString();
        mVodUrl = in.readString();
        mAnalytics = in.readString();
        mWebUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mDescription);
        dest.writeString(mPubDate);
        dest.writeString(mEndDate);
        dest.writeString(mSubTitle);
        dest.writeString(mContentHtml);
        dest.writeString(mPgmGrId);
        dest.writeString(mThumbnail);
        dest.writeString(mThumbnail_s);
        dest.writeParcelable(mCategories, flags);
        dest.writeString(mVodId);
        dest.writeString(mVodUrl);
        dest.writeString(mAnalytics);
        dest.writeString(mWebUrl);
    }

    /**
     * The window is half-open: with pubDate "100" and endDate "200", now 100 is on air and now 200
     * is not. The strings are parsed on each call, and a null or non-numeric value that gets
     * parsed throws NumberFormatException.
     */
    public boolean isNowOnAir(long now) {
        return Long.parseLong(mPubDate) <= now && Long.parseLong(mEndDate) > now;
    }
}
