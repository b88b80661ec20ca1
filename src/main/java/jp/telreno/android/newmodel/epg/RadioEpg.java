/*
 * Gson maps a radio guide response onto an analytics string, a channel whose id is read from the
 * "out" key, and a list of programs.
 */
package jp.telreno.android.newmodel.epg;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;
import lombok.ToString;

@ToString
public class RadioEpg {

    @Getter
    @SerializedName("analytics")
    private String mAnalytics;

    @Getter
    @SerializedName("channel")
    private RadioEpgChannel mChannel;

    @Getter
    @SerializedName("programs")
    private List<RadioEpgPrograms> mPrograms;

    @ToString
    public class RadioEpgChannel {

        @Getter
        @SerializedName("out")
        private int mChannelId;
    }
}
