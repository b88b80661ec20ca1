/*
 * Describes one tab read by Gson: its id, mode, caption, analytics value, video and audio API
 * strings, a URL and a list of internal URLs. It implements Parcelable so a tab can travel inside
 * an Android Bundle or Intent. writeToParcel and the Parcel constructor write and read the same
 * eight values in the same order. The mode is stored as a raw string, and getTabMode turns it into
 * a TabMode on each call.
 */
package jp.telreno.android.model.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.ToString;

@ToString
public class Tab implements Parcelable {
    /**
     * Lombok's AllArgsConstructor supplies the constructor that each constant uses to set mMode,
     * the text compared with the JSON tab_mode.
     */
    @AllArgsConstructor
    public enum TabMode {
        Episode("Episode"),
        Program("Program"),
        Category("Category"),
        Web("Web"),
        Playlist("Playlist"),
        Clip("Clip"),
        UNKNOWN("Unknown");

        private final String mMode;
    }

    /**
     * Tab id that, combined with Episode mode, marks the latest-shows tab.
     */
    private static String TAB_ID_ON_DEMAND_LATEST_SHOWS = "4";

    @SerializedName(value = "tab_id")
    private final String mTabId;

    @SerializedName(value = "tab_mode")
    private final String mTabMode;

    @SerializedName(value = "caption")
    private final String mCaption;

    @SerializedName(value = "analytics")
    private final String mAnalytics;

    @SerializedName(value = "video_api")
    private final String mVideoApi;

    @SerializedName(value = "audio_api")
    private final String mAudioApi;

    @SerializedName(value = "url")
    private final String mUrl;

    @SerializedName(value = "internal")
    private final List<String> mInternals;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every value into the wrong field.
     */
    protected Tab(Parcel in) {
        mTabId = in.readString();
        mTabMode = in.readString();
        mCaption = in.readString();
        mAnalytics = in.readString();
        mVideoApi = in.readString();
        mAudioApi = in.readString();
        mUrl = in.readString();
        mInternals = in.createStringArrayList();
    }

    public Tab(String tabId, String tabMode, String caption, String analytics, String videoApi, String audioApi, String url, List<String> internals) {
        mTabId = tabId;
        mTabMode = tabMode;
        mCaption = caption;
        mAnalytics = analytics;
        mVideoApi = videoApi;
        mAudioApi = audioApi;
        mUrl = url;
        mInternals = internals;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTabId);
        dest.writeString(mTabMode);
        dest.writeString(mCaption);
        dest.writeString(mAnalytics);
        dest.writeString(mVideoApi);
        dest.writeString(mAudioApi);
        dest.writeString(mUrl);
        dest.writeStringList(mInternals);
    }

    /**
     * Android calls this to rebuild single tabs and tab arrays from a parcel.
     */
    public static final Creator<Tab> CREATOR = new Creator<Tab>() {
        @Override
        public Tab createFromParcel(Parcel in) {
            return new Tab(in);
        }

        @Override
        public Tab[] newArray(int size) {
            return new Tab[size];
        }
    };

    public String getAnalytics(){
        return mAnalytics;
    }

    public String getAudioApi() {
        return mAudioApi;
    }

    public String getCaption() {
        return mCaption;
    }

    public List<String> getInternals() {
        return mInternals;
    }

    public String getTabId() {
        return mTabId;
    }

    public TabMode getTabMode(){
        // Linear search on exact, case-sensitive text; a null or unlisted mode, such as "episode",
        // falls through to UNKNOWN.
        for (TabMode tabMode : TabMode.values()) {
            if (tabMode.mMode.equals(mTabMode)) {
                return tabMode;
            }
        }

        return TabMode.UNKNOWN;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getVideoApi() {
        return mVideoApi;
    }

    /**
     * True only for Episode mode with tab id "4"; a tab in another mode with id 4 does not count.
     */
    public boolean isLatestShowsTab() {
        return getTabMode() == TabMode.Episode && TAB_ID_ON_DEMAND_LATEST_SHOWS.equals(mTabId);
    }
}
