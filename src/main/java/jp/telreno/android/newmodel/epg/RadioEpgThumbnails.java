/*
 * Wraps the "origin" thumbnail string from the guide JSON and makes it Parcelable so
 * RadioEpgCorner can nest it.
 */
package jp.telreno.android.newmodel.epg;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@ToString
public class RadioEpgThumbnails implements Parcelable {

    @Getter
    @SerializedName("origin")
    private String mOrigin;

    /**
     * Reads the one string that writeToParcel writes, so both sides must change together.
     */
    protected RadioEpgThumbnails(Parcel in) {
        mOrigin = in.readString();
    }

    /**
     * The Parcel framework uses this to rebuild single instances and arrays.
     */
    public static final Creator<RadioEpgThumbnails> CREATOR = new Creator<RadioEpgThumbnails>() {
        @Override
        public RadioEpgThumbnails createFromParcel(Parcel in) {
            return new RadioEpgThumbnails(in);
        }

        @Override
        public RadioEpgThumbnails[] newArray(int size) {
            return new RadioEpgThumbnails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mOrigin);
    }
}
