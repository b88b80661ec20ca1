package jp.telreno.android.model.news;

import lombok.Getter;
import lombok.ToString;

import u7.c_2;

/**
 * News audio json model
 */
@ToString
public class NewsAudio {

    @Getter
    @c_2("audio")
    private String mAudio;

    /**
     * Duration is held as a string, so callers must parse it if they need a number.
     */
    @Getter
    @c_2("duration")
    private String mDuration;

    @Getter
    @c_2("analytics")
    private String mAnalytics;

}
