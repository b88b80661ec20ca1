/*
 * Gson-mapped audio entry for news, holding the audio reference, the duration as text and an
 * analytics string, with Lombok-generated getters and toString.
 */
package jp.telreno.android.model.news;

import lombok.Getter;
import lombok.ToString;

import com.google.gson.annotations.SerializedName;

/**
 * News audio json model
 */
@ToString
public class NewsAudio {

    @Getter
    @SerializedName("audio")
    private String mAudio;

    @Getter
    @SerializedName("duration")
    private String mDuration;

    @Getter
    @SerializedName("analytics")
    private String mAnalytics;

}
