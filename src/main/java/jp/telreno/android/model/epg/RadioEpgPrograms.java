/*
 * Represents one scheduled radio program with start and end times and its corners, plus an
 * analytics string and a channel id. Unlike the other fields, those two are mutable through
 * setters, so a caller can fill them after parsing. The class round-trips through a Parcel field
 * by field and offers start and end times shifted one minute earlier.
 */
package jp.telreno.android.model.epg;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import com.google.gson.annotations.SerializedName;

@ToString
@Getter
public class RadioEpgPrograms implements Parcelable {

    public static final Creator<RadioEpgPrograms> CREATOR = new Creator<RadioEpgPrograms>() {
        @Override
        public RadioEpgPrograms createFromParcel(Parcel in) {
            return new RadioEpgPrograms(in);
        }

        @Override
        public RadioEpgPrograms[] newArray(int size) {
            return new RadioEpgPrograms[size];
        }
    };

    /**
     * One minute in milliseconds (60000), so the times it is subtracted from are treated as
     * millisecond values.
     */
    private static final long PROGRAM_AHEAD_TIME = TimeUnit.MINUTES.toMillis(1);

    @SerializedName("start_time")
    private final String mStartTime;
    @SerializedName("end_time")
    private final String mEndTime;

    @Setter
    private String mAnalytics;

    @SerializedName("corner")
    private final List<RadioEpgCorner> mCorner;

    @Setter
    private int mChannelId;

    protected RadioEpgPrograms(Parcel in) {
        mStartTime = in.readString();
        mEndTime = in.readString();
        mAnalytics = in.readString();
        mCorner = in.createTypedArrayList(RadioEpgCorner.CREATOR);
        mChannelId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mStartTime);
        dest.writeString(mEndTime);
        dest.writeString(mAnalytics);
        dest.writeTypedList(mCorner);
        dest.writeInt(mChannelId);
    }

    /**
     * Parses the start time as a decimal long and moves it one minute earlier, so "120000" gives
     * 60000. A null or non-numeric value throws NumberFormatException; getAheadEndTime below does
     * the same for the end time.
     */
    public long getAheadStartTime() {
        return Long.parseLong(mStartTime) - PROGRAM_AHEAD_TIME;
    }

    public long getAheadEndTime() {
        return Long.parseLong(mEndTime) - PROGRAM_AHEAD_TIME;
    }
}
