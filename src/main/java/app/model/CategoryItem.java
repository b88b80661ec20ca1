/*
 * Turns an OnDemandCategory into display values, prefixing the icon and web URLs with the base URL
 * once at construction. The has methods let a view hide any part whose text is empty or null.
 */
package app.model;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;

import java.io.Serializable;

import app.binding2.NetworkUrls;
import jp.telreno.android.model.ondemand.OnDemandCategory;

public class CategoryItem extends BaseObservable implements Serializable {

    private final String categoryId;
    private final String iconUrl;
    private final String name;
    private final String detailText;

    public CategoryItem(OnDemandCategory category, String baseUrl) {
        this.name = category.getName();
        this.iconUrl = NetworkUrls.prefixBaseUrl(category.getIconM(), baseUrl);
        this.categoryId = category.getCategoryId();
        this.detailText = buildDetail(baseUrl, category.getWebUrl(), category.getName());
    }

    /**
     * Returns null when there is no web URL, which makes hasDetail false. Otherwise it returns the
     * name and a newline if the name is non-empty, then the prefixed URL. For example, the name
     * "News" gives "News\n" followed by that URL.
     */
    private String buildDetail(String baseUrl, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        StringBuilder detailText = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            detailText.append(title);
            detailText.append("\n");
        }
        detailText.append(NetworkUrls.prefixBaseUrl(url, baseUrl));
        return detailText.toString();
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getDetailText() {
        return detailText;
    }

    public boolean hasIcon() {
        return !TextUtils.isEmpty(iconUrl);
    }

    public boolean hasName() {
        return !TextUtils.isEmpty(name);
    }

    public boolean hasDetail() {
        return !TextUtils.isEmpty(detailText);
    }
}
