/*
 * Holds a parsed radio schedule response: an analytics string, the channel, whose numeric id comes
 * from the "out" key, and the list of programs, each parsed as RadioEpgPrograms.
 */
package jp.telreno.android.model.epg;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

import com.google.gson.annotations.SerializedName;

@NoArgsConstructor
@ToString
@Getter
public class RadioEpg {

    @SerializedName("analytics")
    private String mAnalytics;

    @SerializedName("channel")
    private RadioEpgChannel mChannel;

    @SerializedName("programs")
    private List<RadioEpgPrograms> mPrograms;

    @NoArgsConstructor
    @ToString
    @Getter
    public static class RadioEpgChannel {
        @SerializedName("out")
        private int mChannelId;
    }
}
