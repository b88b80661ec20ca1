/*
 * Holds the TV genre list found under the "TV" key of a genre object and carries it as a
 * Parcelable string list. The parcel keeps the raw list, while getTvCategory hands out a filtered
 * copy.
 */
package jp.telreno.android.model.epg;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

import com.annimon.stream.Stream;

import com.google.gson.annotations.SerializedName;

@ToString
@Getter
public class TvEpgCategory implements Parcelable {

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

    @SerializedName("TV")
    private final List<String> mTvCategory;

    protected TvEpgCategory(Parcel in) {
        mTvCategory = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(mTvCategory);
    }

    @NonNull
    public List<String> getTvCategory() {
        // Null becomes an empty list, and null or empty names are dropped with order kept, so
        // ["News", "", null] yields ["News"].
        if (mTvCategory == null) {
            return Collections.emptyList();
        }
        return Stream.of(mTvCategory).filter(s -> !TextUtils.isEmpty(s)).toList();
    }
}
