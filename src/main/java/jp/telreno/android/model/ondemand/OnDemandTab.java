/*
 * Carries one on-demand tab, built by the public constructor, by Gson from the annotated JSON
 * keys, or from a Parcel through CREATOR. writeToParcel and the Parcel constructor move the seven
 * fields in one fixed order, so instances can pass between Android components. The raw mode string
 * is stored unchanged and turned into a TabMode only when getTabMode runs, and both
 * isLatestShowsTab and toString depend on it.
 */
package jp.telreno.android.model.ondemand;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class OnDemandTab
        implements Parcelable {
    @SerializedName("tab_id")
    private final String mTabId;
    @SerializedName("tab_mode")
    private final String mTabMode;
    @SerializedName("caption")
    private final String mCaption;
    @SerializedName("video_api")
    private final String mVideoApi;
    @SerializedName("audio_api")
    private final String mAudioApi;
    @SerializedName("url")
    private final String mUrl;
    @SerializedName("internal")
    private final List<String> mInternals;

    /**
     * Tab id compared in isLatestShowsTab; it applies only together with the Episode mode.
     */
    private static String TAB_ID_LATEST_SHOWS = "4";

    public OnDemandTab(String mTabId, String mTabMode, String mCaption, String mVideoApi, String mAudioApi, String mUrl, List<String> mInternals) {
        this.mTabId = mTabId;
        this.mTabMode = mTabMode;
        this.mCaption = mCaption;
        this.mVideoApi = mVideoApi;
        this.mAudioApi = mAudioApi;
        this.mUrl = mUrl;
        this.mInternals = mInternals;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side without
     * the other shifts every later value into the wrong field.
     */
    protected OnDemandTab(Parcel in) {
        mTabId = in.readString();
        mTabMode = in.readString();
        mCaption = in.readString();
        mVideoApi = in.readString();
        mAudioApi = in.readString();
        mUrl = in.readString();
        mInternals = in.createStringArrayList();
    }

    public static final Parcelable.Creator<OnDemandTab> CREATOR = new Parcelable.Creator<OnDemandTab>() {
        @Override
        public OnDemandTab createFromParcel(Parcel in) {
            return new OnDemandTab(in);
        }

        @Override
        public OnDemandTab[] newArray(int size) {
            return new OnDemandTab[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTabId);
        dest.writeString(mTabMode);
        dest.writeString(mCaption);
        dest.writeString(mVideoApi);
        dest.writeString(mAudioApi);
        dest.writeString(mUrl);
        dest.writeStringList(mInternals);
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

    /**
     * Does a linear, case-sensitive match of the raw string against each constant's mMode. For
     * example, "Episode" gives Episode, but "episode" or a null mTabMode matches nothing and falls
     * back to UNKNOWN.
     */
    public TabMode getTabMode() {
        TabMode[] modes = TabMode.values();
        int count = modes.length;
        for (int index = 0; ; index++) {
            if (index >= count) {
                break;
            }
            TabMode mode = modes[index];
            if (mode.mMode.equals(this.mTabMode)) {
                return mode;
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
     * Gives true only for mode "Episode" with tab id "4". A tab with id "4" in "Program" mode
     * gives false.
     */
    public boolean isLatestShowsTab() {
        return getTabMode() == TabMode.Episode && TAB_ID_LATEST_SHOWS.equals(mTabId);
    }

    @Override
    public String toString() {
        // Shows the resolved TabMode rather than the raw string, so an unmatched mode prints as
        // UNKNOWN.
        return "OnDemandTab(mTabId=" + getTabId() + ", mTabMode=" + getTabMode() + ", mCaption=" + getCaption() + ", mVideoApi=" + getVideoApi() + ", mAudioApi=" + getAudioApi() + ", mUrl=" + getUrl() + ", mInternals=" + getInternals() + ")";
    }

    public enum TabMode {
        Episode("Episode"),
        Program("Program"),
        Category("Category"),
        Web("Web"),
        Playlist("Playlist"),
        Clip("Clip"),
        /**
         * Its string "Unknown" also matches a raw mode of exactly "Unknown".
         */
        UNKNOWN("Unknown");

        /**
         * The JSON spelling that getTabMode compares against.
         */
        private final String mMode;

        TabMode(String mode) {
            this.mMode = mode;
        }
    }
}
