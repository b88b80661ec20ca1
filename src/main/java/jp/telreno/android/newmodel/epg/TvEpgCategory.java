/*
 * Holds the TV category names listed under the JSON "TV" key, restored from or written to a Parcel
 * as a string list.
 */
package jp.telreno.android.newmodel.epg;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import lombok.NonNull;
import lombok.ToString;

@ToString
public class TvEpgCategory implements Parcelable {

    @SerializedName("TV")
    private List<String> mTvCategory;

    protected TvEpgCategory(Parcel in) {
        mTvCategory = in.createStringArrayList();
    }

    public static final Creator<TvEpgCategory> CREATOR = new Creator<TvEpgCategory>() {
        @Override
        public TvEpgCategory createFromParcel(Parcel in) {
            return new TvEpgCategory(in);
        }

        @Override
        public TvEpgCategory[] newArray(int size) {
            return new TvEpgCategory[size];
        }
    };

    /**
     * Never returns null: a missing list yields an empty list, and otherwise null and empty
     * strings are dropped, so ["news", "", null] becomes ["news"].
     */
    @NonNull
    public List<String> getTvCategory() {
        if(mTvCategory == null) {
            return Collections.emptyList();
        }
        return Stream.of(mTvCategory)
                .filter(s -> !TextUtils.isEmpty(s))
                .toList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw list with empty entries included, so filtering happens only in the
        // getter.
        dest.writeStringList(mTvCategory);
    }
}
