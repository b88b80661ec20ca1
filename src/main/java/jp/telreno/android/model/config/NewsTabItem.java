/*
 * Holds one news tab entry that Gson fills from the JSON keys named in the annotations. Each
 * getter returns its stored field unchanged, and toString joins all four.
 */
package jp.telreno.android.model.config;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class NewsTabItem {
    @SerializedName("tab_id")
    private String mTabId;
    @SerializedName("caption")
    private String mCaption;
    @SerializedName("url")
    private String mUrl;

    /**
     * Null when the JSON has no "internal" key, because no default is set.
     */
    @SerializedName("internal")
    private List<String> mInternalUrls;

    public String getCaption() {
        return mCaption;
    }

    public List<String> getInternalUrls() {
        return mInternalUrls;
    }

    public String getTabId() {
        return mTabId;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public String toString() {
        return "NewsTabItem(mTabId=" + getTabId() + ", mCaption=" + getCaption() + ", mUrl=" + getUrl() + ", mInternalUrls=" + getInternalUrls() + ")";
    }
}
