package jp.telreno.android.model.epg;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import jp.telreno.android.model.ondemand.OnDemandEpisode;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

import r1.f_2;

import u7.c_2;

/**
 * Top-level catch-up response; its items sit under the "data" key.
 */
@NoArgsConstructor
@ToString
@Getter
public class RadioCatchUp {
    @c_2("data")
    private List<RadioCatchUpItem> mData;

    @NoArgsConstructor
    @ToString
    @Getter
    public static class RadioCatchUpItem implements OnDemandEpisode, Serializable {
        @c_2("program_slag")
        private String mProgramSlag;
        @c_2("title")
        private String mTitle;
        @c_2("subtitle")
        private String mSubTitle;
        @c_2("description")
        private String mDescriptionHtml;
        @c_2("onair_date")
        private String mOnAirDate;
        @c_2("url")
        private String mSiteUrl;
        @c_2("thumbnails")
        private List<Thumbnails> mThumbnails;
        @c_2("categories")
        private List<Category> mCategories;
        @c_2("audio_info")
        private RadioCatchUp.AudioInfo mAudioInfo;

        /**
         * Only the first thumbnail is used. Returns null when the list is missing or empty, so
         * callers must handle null.
         */
        public String getThumbnailUrl() {
            if (mThumbnails == null || mThumbnails.isEmpty()) {
                return null;
            }
            return mThumbnails.get(0).mThumbnailUrl;
        }

        public List<String> getCategories() {
            // The predicate rejects null categories and ones with an empty id, so the result can
            // be shorter than the source list.
            return f_2.b0(mCategories.iterator())
                             .j(s -> s != null && !TextUtils.isEmpty(s.mCategoryId))
                             .M(s -> s.mCategoryId)
                             .w0();
        }

        /**
         * Items compare equal by audio URL alone, so two entries with different titles but the
         * same audio count as one. Any other object falls back to identity comparison.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof RadioCatchUpItem) {
                RadioCatchUpItem item = (RadioCatchUpItem) obj;
                return getAudioInfo().getAudioUrl().equals(item.getAudioInfo().getAudioUrl());
            }
            return super.equals(obj);
        }
    }

    @NoArgsConstructor
    @ToString
    @Getter
    public static class Category implements Serializable {
        @c_2("id")
        private String mCategoryId;
    }

    @NoArgsConstructor
    @ToString
    @Getter
    public static class Thumbnails implements Serializable {
        @c_2("origin")
        private String mThumbnailUrl;
    }

    @NoArgsConstructor
    @ToString
    @Getter
    public static class AudioInfo implements Serializable {
        @c_2("audio")
        private String mAudioUrl;
        @c_2("duration")
        private String mDuration;
        @c_2("analytics")
        private String mAnalytics;
        @c_2("public_to")
        private String mPublicTo;
    }
}
