package app.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.databinding.BaseObservable;

import app.binding2.NetworkUrls;
import jp.telreno.android.model.ondemand.VodPlaylistDetail;

/**
 * One video of a playlist. The thumbnail and web link are joined to baseUrl once at construction;
 * only the selection and the category label change later. The texts come as they are, so the
 * context and language are not needed here.
 */
public class ItemViewModel extends BaseObservable {
    private final VodPlaylistDetail detail;

    private final String title;
    private final String summary;
    private final String time;
    private final String thumbnailUrl;
    private final String shareUrl;

    private String categoryLabel;
    private boolean selected = false;

    public ItemViewModel(Context context, VodPlaylistDetail detail, String baseUrl, String language) {
        this.detail = detail;

        this.title = detail.getTitle();
        this.summary = detail.getSubTitle();
        // The length comes already formatted, e.g. "28:00"
        this.time = detail.getMovieLength();
        this.thumbnailUrl = NetworkUrls.prefixBaseUrl(detail.getImage(), baseUrl);
        this.shareUrl = TextUtils.isEmpty(detail.getWebUrl()) ? null : NetworkUrls.prefixBaseUrl(detail.getWebUrl(), baseUrl);
    }

    public VodPlaylistDetail getDetail() {
        return detail;
    }

    public VodPlaylistDetail getPlaylistDetail() {
        return detail;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getTime() {
        return time;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }

    public boolean hasSummary() {
        return !TextUtils.isEmpty(summary);
    }

    public boolean hasTime() {
        return !TextUtils.isEmpty(time);
    }

    /**
     * Shareable only when the video has a web page.
     */
    public boolean isShareable() {
        return !TextUtils.isEmpty(shareUrl);
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setCategoryLabel(String categoryLabel) {
        this.categoryLabel = categoryLabel;
    }

    /**
     * The divider marks the video that is playing now.
     */
    public boolean isDividerVisible() {
        return selected;
    }

    /**
     * Notifies on every call. The number is the divider's property id.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        notifyPropertyChanged(29);
    }
}
