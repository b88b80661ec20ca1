package jp.telreno.android.newmodel.news;

import c.b.d.x.c_2;

import lombok.Getter;
import lombok.ToString;

/**
 * Read-only holder: getters only, with no setters or public constructor.
 */
@ToString
public class NewsAudio {

    @Getter
    @c_2("audio")
    private String mAudio;

    @Getter
    @c_2("analytics")
    private String mAnalytics;
}
