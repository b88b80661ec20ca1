package jp.telreno.android.newmodel.epg;

import c.b.d.x.c_2;

import java.util.List;

import lombok.Getter;
import lombok.ToString;

/**
 * Top-level schedule for one channel and its programs. Nothing here copies mAnalytics or the
 * channel id into each program.
 */
@ToString
public class RadioEpg {

    @Getter
    @c_2("analytics")
    private String mAnalytics;

    @Getter
    @c_2("channel")
    private RadioEpgChannel mChannel;

    @Getter
    @c_2("programs")
    private List<RadioEpgPrograms> mPrograms;

    @ToString
    public class RadioEpgChannel {

        @Getter
        @c_2("out")
        private int mChannelId;
    }
}
