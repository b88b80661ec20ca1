/*
 * Builds a base URL by putting a language code into every {lang} placeholder of a pattern. It then
 * tests URLs against that base and an optional list of extra prefixes, and reads a tab_id query
 * parameter from links in the app's own scheme. Nothing changes after construction.
 */
package app.model;

import android.content.Context;
import android.net.Uri;

import java.util.List;

import jp.or.evnedor.nhkworld.tv.R;

public class UrlMatcher {
    private final String baseUrl;
    private final List<String> extraPrefixes;

    public UrlMatcher(String baseUrlPattern, List<String> extraPrefixes, String lang) {
        this.baseUrl = baseUrlPattern.replace("{lang}", lang);
        this.extraPrefixes = extraPrefixes;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Returns null for any other scheme or a missing query; an app-scheme link with query
     * tab_id=top yields "top".
     */
    public String getTabId(Context context, String newsUrl) {
        Uri uri = Uri.parse(newsUrl);
        String tabId = null;

        String scheme = uri.getScheme();
        if (context.getString(R.string.app_scheme).equals(scheme)) {
            if (uri.getQuery() == null) {
                // ignore
            } else {
                try {
                    tabId = uri.getQueryParameter("tab_id");
                } catch (NullPointerException ignored) {
                }
            }
        }
        return tabId;
    }

    /**
     * Case-sensitive prefix test; a null extraPrefixes list means only the base URL can match.
     */
    public boolean matchesAnyPrefix(String url) {
        if (url.startsWith(baseUrl)) {
            return true;
        }
        if (extraPrefixes != null) {
            for (String extraUrl : extraPrefixes) {
                if (url.startsWith(extraUrl)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike matchesAnyPrefix, this ignores the extra prefixes.
     */
    public boolean startsWithBaseUrl(String url) {
        return url.startsWith(baseUrl);
    }
}
