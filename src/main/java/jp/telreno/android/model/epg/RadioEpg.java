package jp.telreno.android.model.epg;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

import u7.c_2;

@NoArgsConstructor
@ToString
@Getter
public class RadioEpg {

    @c_2("analytics")
    private String mAnalytics;

    @c_2("channel")
    private RadioEpgChannel mChannel;

    @c_2("programs")
    private List<RadioEpgPrograms> mPrograms;

    @NoArgsConstructor
    @ToString
    @Getter
    public static class RadioEpgChannel {
        /**
         * The channel number comes from the "out" key of the channel block, not from each program.
         */
        @c_2("out")
        private int mChannelId;
    }
}
