package jp.telreno.android.model.config;

import java.util.List;

import x7.c_2;

/**
 * No code here assigns these fields, so each getter returns null until they are filled from
 * outside. getInternalUrls returns the held list itself.
 */
public class NewsTabItem {
    @c_2("tab_id")
    private String mTabId;
    @c_2("caption")
    private String mCaption;
    @c_2("url")
    private String mUrl;

    @c_2("internal")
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
