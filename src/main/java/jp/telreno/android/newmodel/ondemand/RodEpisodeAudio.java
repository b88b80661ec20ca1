/*
 * Holds the audio part of a radio episode, its URL, duration text and analytics value, parsed from
 * the JSON audio object and passed as a Parcelable inside RodEpisode. Its three strings are
 * written and read in the same order, and RodEpisode's equality depends on the URL kept here.
 */
package jp.telreno.android.newmodel.ondemand;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@ToString
public class RodEpisodeAudio implements Parcelable {
    @SerializedName("audio")
    @Getter
    private String mAudioUrl;

    @SerializedName("duration")
    @Getter
    private String mAudioDuration;

    @SerializedName("analytics")
    @Getter
    private String mAnalytics;

    /**
     * Must read in the order writeToParcel writes: URL, duration, analytics.
     */
    protected RodEpisodeAudio(Parcel in) {
        mAudioUrl = in.readString();
        mAudioDuration = in.readString();
        mAnalytics = in.readString();
    }

    public static final Creator<RodEpisodeAudio> CREATOR = new Creator<RodEpisodeAudio>() {
        @Override
        public RodEpisodeAudio createFromParcel(Parcel in) {
            return new RodEpisodeAudio(in);
        }

        @Override
        public RodEpisodeAudio[] newArray(int size) {
            return new RodEpisodeAudio[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAudioUrl);
        dest.writeString(mAudioDuration);
        dest.writeString(mAnalytics);
    }
}
