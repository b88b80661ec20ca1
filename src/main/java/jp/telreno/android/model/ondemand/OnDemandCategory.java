/*
 * Gson-mapped on-demand category, holding its id, medium and large icon references, display name
 * and web URL. It is also Parcelable, so it can be passed between Android components.
 * writeToParcel and the Parcel constructor move the same five strings, and the order must match.
 * Lombok generates the getters and toString.
 */
package jp.telreno.android.model.ondemand;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

import com.google.gson.annotations.SerializedName;

/**
 * On demand category json model
 */
@ToString
public class OnDemandCategory implements Parcelable {

    @Getter
    @SerializedName("category_id")
    @NonNull
    private final String mCategoryId;

    @Getter
    @SerializedName("icon_m")
    @NonNull
    private final String mIconM;

    @Getter
    @SerializedName("icon_l")
    @NonNull
    private final String mIconL;

    @Getter
    @SerializedName("name")
    @NonNull
    private final String mName;

    @Getter
    @SerializedName("url")
    private final String mWebUrl;

    /**
     * The reads must follow the exact order of writeToParcel, because a Parcel has no field names.
     * Swapping two lines would put, for example, the icon value into the name.
     */
    protected OnDemandCategory(Parcel in) {
        mCategoryId = in.readString();
        mIconM = in.readString();
        mIconL = in.readString();
        mName = in.readString();
        mWebUrl = in.readString();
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
        // The result is 0 because only strings are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the wire order that the Parcel constructor reads back. Adding a field means
        // appending it here and at the same place in the constructor.
        dest.writeString(mCategoryId);
        dest.writeString(mIconM);
        dest.writeString(mIconL);
        dest.writeString(mName);
        dest.writeString(mWebUrl);
    }
}
