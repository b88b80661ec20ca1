/*
 * Holds a single thumbnail URL string, read by Gson from the "origin" key, and makes it Parcelable
 * so RadioEpgCorner can write it with writeParcelable and read it back with this class's loader.
 * The parcel carries only that one string.
 */
package jp.telreno.android.model.epg;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.ToString;

import com.google.gson.annotations.SerializedName;

@ToString
@Getter
public class RadioEpgThumbnails implements Parcelable {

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

    @SerializedName("origin")
    private final String mOrigin;

    protected RadioEpgThumbnails(Parcel in) {
        mOrigin = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mOrigin);
    }
}
