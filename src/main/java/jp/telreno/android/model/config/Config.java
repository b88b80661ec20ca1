/*
 * Root of the configuration tree Gson builds from one JSON document: each field takes the value
 * under its annotated key and maps it to the matching config type, and Lombok adds getters and
 * toString. A key absent from the JSON leaves its field null, so callers walking down to nested
 * values, such as the url object and then its About, must check each step.
 */
package jp.telreno.android.model.config;

import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class Config {
    @SerializedName("Common")
    private ConfigCommon mCommon;

    @SerializedName("lang")
    private List<LanguageItem> mLanguageList;

    @SerializedName("url")
    private ConfigUrl mUrl;

    @SerializedName("Image")
    private ConfigImage mImage;

    @SerializedName("api")
    private ConfigApi mApi;

    @SerializedName("News")
    private ConfigNews mNews;

    @SerializedName("Live")
    private ConfigLive mLive;

    @SerializedName("Japanese")
    private ConfigJapanese mJapanese;

    /**
     * Keyed by the member names of the ClosedCaption JSON object; each value becomes its own
     * ConfigCc.
     */
    @SerializedName("ClosedCaption")
    private
    Map<String, ConfigCc> mClosedCaption;

    @SerializedName("Tab")
    private
    ConfigTab mTab;

    @SerializedName("Android")
    private
    ConfigAndroid mAndroid;

    @SerializedName("LiveVTT")
    private
    LiveVttAndroid mLiveVttAndroid;

    /**
     * Wraps the map found under Android inside the LiveVTT object; its values are boxed Boolean,
     * so a JSON null reads as null rather than false.
     */
    @Getter
    @ToString
    public class LiveVttAndroid {
        @SerializedName("Android")
        private
        Map<String,Boolean> mLiveVtt;
    }
}
