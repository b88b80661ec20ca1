/*
 * Holds one on-demand category parsed from JSON by Gson, with its id, two icon values and a
 * display name, and carries it between Android components as a Parcelable. The Parcel constructor
 * and writeToParcel must handle the four strings in the same order, because a Parcel stores values
 * by position, not by name.
 */
package jp.telreno.android.newmodel.ondemand;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

@ToString
public class OnDemandCategory implements Parcelable {
    @SerializedName("category_id")
    @Getter
    @NonNull
    private String mCategoryId;

    @SerializedName("icon_m")
    @Getter
    @NonNull
    private String mIconM;

    @SerializedName("icon_l")
    @Getter
    @NonNull
    private String mIconL;

    @SerializedName("name")
    @Getter
    @NonNull
    private String mName;

    /**
     * Reads fields in exactly the order writeToParcel wrote them; reordering either side would
     * shift every value into the wrong field.
     */
    protected OnDemandCategory(Parcel in) {
        mCategoryId = in.readString();
        mIconM = in.readString();
        mIconL = in.readString();
        mName = in.readString();
    }

    public static final Creator<OnDemandCategory> CREATOR = new Creator<OnDemandCategory>() {
        @Override
        public OnDemandCategory createFromParcel(Parcel in) {
            return new OnDemandCategory(in);
        }

        @Override
        public OnDemandCategory[] newArray(int size) {
            return new OnDemandCategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCategoryId);
        dest.writeString(mIconM);
        dest.writeString(mIconL);
        dest.writeString(mName);
    }
}
