/*
 * Gson model pairing a news audio string with its analytics string, both exposed read-only through
 * getters.
 */
package jp.telreno.android.newmodel.news;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@ToString
public class NewsAudio {

    @Getter
    @SerializedName("audio")
    private String mAudio;

    @Getter
    @SerializedName("analytics")
    private String mAnalytics;
}
