/*
 * Gson-mapped audio record attached to a RodEpisode, holding the audio URL, duration text and
 * analytics string. As a Parcelable it writes these three strings and the Parcel constructor reads
 * them back in the same order.
 */
package jp.telreno.android.model.ondemand;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.ToString;

import com.google.gson.annotations.SerializedName;

/**
 * Rod episode audio json model
 */
@ToString
public class RodEpisodeAudio implements Parcelable {

    /**
     * The value of JSON "audio" is what RodEpisode uses for equality and hashing.
     */
    @Getter
    @SerializedName("audio")
    private final String mAudioUrl;

    @Getter
    @SerializedName("duration")
    private final String mAudioDuration;

    @Getter
    @SerializedName("analytics")
    private final String mAnalytics;

    /**
     * The read order URL, duration, analytics must match writeToParcel exactly.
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
        // RodEpisode embeds this output inside its own parcel through writeParcelable.
        dest.writeString(mAudioUrl);
        dest.writeString(mAudioDuration);
        dest.writeString(mAnalytics);
    }
}
