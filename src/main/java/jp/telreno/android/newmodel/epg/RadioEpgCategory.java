/*
 * Holds one category id from the guide JSON, set by Gson or rebuilt from a Parcel; writeToParcel
 * and the Parcel constructor must keep the same single-string layout.
 */
package jp.telreno.android.newmodel.epg;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@ToString
public class RadioEpgCategory implements Parcelable {

    @Getter
    @SerializedName("id")
    private String mId;

    protected RadioEpgCategory(Parcel in) {
        mId = in.readString();
    }

    /**
     * Lets Parcel readers such as createTypedArrayList in RadioEpgCorner rebuild categories.
     */
    public static final Creator<RadioEpgCategory> CREATOR = new Creator<RadioEpgCategory>() {
        @Override
        public RadioEpgCategory createFromParcel(Parcel in) {
            return new RadioEpgCategory(in);
        }

        @Override
        public RadioEpgCategory[] newArray(int size) {
            return new RadioEpgCategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
    }
}
