/*
 * Represents one scheduled radio program with start and end times held as numeric strings, plus
 * its corners. Analytics and channel id have no @SerializedName key and have setters instead. The
 * ahead getters shift the times one minute earlier, and the object travels through Parcels in the
 * order writeToParcel uses.
 */
package jp.telreno.android.newmodel.epg;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.concurrent.TimeUnit;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
public class RadioEpgPrograms implements Parcelable {
    @Getter
    @SerializedName("start_time")
    private String mStartTime;

    @Getter
    @SerializedName("end_time")
    private String mEndTime;

    @Getter
    @Setter
    private String mAnalytics;

    @Getter
    @SerializedName("corner")
    private List<RadioEpgCorner> mCorner;

    @Getter
    @Setter
    private int mChannelId;

    /**
     * One minute in milliseconds, 60000.
     */
    private static long PROGRAM_AHEAD_TIME = TimeUnit.MINUTES.toMillis(1);

    protected RadioEpgPrograms(Parcel in) {
        mStartTime = in.readString();
        mEndTime = in.readString();
        mAnalytics = in.readString();
        mCorner = in.createTypedArrayList(RadioEpgCorner.CREATOR);
        mChannelId = in.readInt();
    }

    /**
     * Parses the start string as a long and subtracts one minute, so "120000" gives 60000; a null
     * or non-numeric string throws NumberFormatException.
     */
    public long getAheadStartTime() {
        return Long.parseLong(mStartTime) - PROGRAM_AHEAD_TIME;
    }

    /**
     * Applies the same one-minute shift to the end time.
     */
    public long getAheadEndTime() {
        return Long.parseLong(mEndTime) - PROGRAM_AHEAD_TIME;
    }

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

}
