/*
 * Wraps one category id, read by Gson from the "id" key, and carries it between Android components
 * as a Parcelable whose parcel holds just that string. RadioEpgCorner reads lists of these back
 * from a parcel through CREATOR.
 */
package jp.telreno.android.model.epg;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.ToString;

import com.google.gson.annotations.SerializedName;

@ToString
@Getter
public class RadioEpgCategory implements Parcelable {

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
    @SerializedName("id")
    private String mId;

    protected RadioEpgCategory(Parcel in) {
        mId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
    }
}
