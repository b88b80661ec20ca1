/*
 * Describes one tab of the on-demand screen as parsed from JSON, with its caption, the API values
 * or web URL it uses and a raw mode string. The mode has no Lombok getter; getTabMode converts it
 * to the TabMode enum on every call.
 */
package jp.telreno.android.newmodel.ondemand;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

@ToString
public class OnDemandTab {
    @SerializedName("tab_id")
    @Getter
    private String mTabId;

    @SerializedName("tab_mode")
    @NonNull
    private String mTabMode;

    @SerializedName("caption")
    @Getter
    @NonNull
    private String mCaption;

    @SerializedName("video_api")
    @Getter
    private String mVideoApi;

    @SerializedName("audio_api")
    @Getter
    private String mAudioApi;

    @SerializedName("url")
    @Getter
    private String mUrl;

    @SerializedName("internal")
    @Getter
    private List<String> mInternals;

    public enum TabMode {
        Episode("Episode"), Program("Program"), Category("Category"), Web("Web"), Playlist("Playlist");
        private String mMode;
        TabMode(String mode) {
            mMode = mode;
        }
    }

    // Maps the raw tab_mode string to its enum; unknown values are rejected
    public TabMode getTabMode() {
        // Matching is exact and case-sensitive: "Program" returns Program, while "program" or a
        // null mode matches nothing and reaches the exception.
        for (TabMode t: TabMode.values()) {
            if (t.mMode.equals(mTabMode)) {
                return t;
            }
        }
        throw new IllegalArgumentException("unknown tab mode : " + mTabMode);
    }
}
