/*
 * Models a catch-up listing as parsed by Gson: a wrapper holding a list of items, each with text
 * fields, thumbnails, category ids and audio details. Each item exposes its first thumbnail URL
 * and its non-empty category ids through derived getters rather than the raw nested lists. Each
 * item also defines equality by its audio URL, so duplicates collapse in hash-based collections.
 * The nested types are Serializable, so an item can be passed whole through Java serialization.
 */
package jp.telreno.android.model.epg;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import jp.telreno.android.model.ondemand.OnDemandEpisode;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

import com.annimon.stream.Stream;

import com.google.gson.annotations.SerializedName;

@NoArgsConstructor
@ToString
@Getter
public class RadioCatchUp {
    @SerializedName("data")
    private List<RadioCatchUpItem> mData;

    @NoArgsConstructor
    @ToString
    @Getter
    public static class RadioCatchUpItem implements OnDemandEpisode, Serializable {
        @SerializedName("program_slag")
        private String mProgramSlag;
        @SerializedName("title")
        private String mTitle;
        @SerializedName("subtitle")
        private String mSubTitle;
        @SerializedName("description")
        private String mDescriptionHtml;
        @SerializedName("onair_date")
        private String mOnAirDate;
        @SerializedName("url")
        private String mSiteUrl;
        @SerializedName("thumbnails")
        private List<Thumbnails> mThumbnails;
        @SerializedName("categories")
        private List<Category> mCategories;
        @SerializedName("audio_info")
        private RadioCatchUp.AudioInfo mAudioInfo;

        /**
         * Only the first thumbnail is used. A missing or empty list gives null, so callers must
         * handle an item with no image.
         */
        public String getThumbnailUrl() {
            if (mThumbnails == null || mThumbnails.isEmpty()) {
                return null;
            }
            return mThumbnails.get(0).mThumbnailUrl;
        }

        public List<String> getCategories() {
            if (mCategories == null) {
                return Collections.emptyList();
            }
            // Drops null entries and null or empty ids and keeps the rest in order, duplicates
            // included; for example [{id "a"}, null, {id ""}] yields ["a"]. A missing list gives
            // an empty list rather than null.
            return Stream.of(mCategories.iterator())
                             .filter(s -> s != null && !TextUtils.isEmpty(s.mCategoryId))
                             .map(s -> s.mCategoryId)
                             .toList();
        }

        /**
         * Items compare equal by audio URL alone, so two entries with different titles but the
         * same audio count as one. Items without an audio URL, and any other object, fall back to
         * identity comparison.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof RadioCatchUpItem) {
                RadioCatchUpItem item = (RadioCatchUpItem) obj;
                String url = audioUrlOrNull();
                // When this item has a URL and the other has none, equals(null) returns false,
                // which matches the reverse call, so the relation stays symmetric.
                return url != null ? url.equals(item.audioUrlOrNull()) : this == item;
            }
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            // Matches equals: items sharing an audio URL share a hash, and items without one use
            // the identity hash, since their equality is identity.
            String url = audioUrlOrNull();
            return url != null ? url.hashCode() : super.hashCode();
        }

        private String audioUrlOrNull() {
            return mAudioInfo == null ? null : mAudioInfo.mAudioUrl;
        }
    }

    @NoArgsConstructor
    @ToString
    @Getter
    public static class Category implements Serializable {
        @SerializedName("id")
        private String mCategoryId;
    }

    @NoArgsConstructor
    @ToString
    @Getter
    public static class Thumbnails implements Serializable {
        @SerializedName("origin")
        private String mThumbnailUrl;
    }

    @NoArgsConstructor
    @ToString
    @Getter
    public static class AudioInfo implements Serializable {
        @SerializedName("audio")
        private String mAudioUrl;
        @SerializedName("duration")
        private String mDuration;
        @SerializedName("analytics")
        private String mAnalytics;
        @SerializedName("public_to")
        private String mPublicTo;
    }
}
