/*
 * View binding for the web-view detail layout: inflate builds the view tree, bind looks up the
 * progress bar, swipe-refresh layout, toolbar and WebView by id under the root, and the result
 * holds them as fields. All four views are required; the first one not found aborts with an
 * exception naming its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import jp.or.evnedor.nhkworld.tv.R;
import androidx.viewbinding.ViewBindings;

public final class WebViewFragmentBinding2 {

    private final LinearLayout rootView;
    public final ProgressBar progressBar;
    public final SwipeRefreshLayout swipeRefresh;
    public final Toolbar toolbar;
    public final WebView webView;

    private WebViewFragmentBinding2(LinearLayout rootView, ProgressBar progressBar, SwipeRefreshLayout swipeRefresh, Toolbar toolbar, WebView webView) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.swipeRefresh = swipeRefresh;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static WebViewFragmentBinding2 bind(View rootView) {
        int id;
        // Each lookup stores its id in id before searching, so after a break id names the first
        // missing view. The labelled block lets any failed lookup fall through to one error path.
        missingId: {
            id = R.id.progress_bar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar != null) {
                id = R.id.swipe_refresh;
                SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                if (swipeRefresh != null) {
                    id = R.id.toolbar;
                    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                    if (toolbar != null) {
                        id = R.id.web_view;
                        WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
                        if (webView != null) {
                            // The root itself must be a LinearLayout, or this cast fails.
                            return new WebViewFragmentBinding2((LinearLayout) rootView, progressBar, swipeRefresh, toolbar, webView);
                        }
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static WebViewFragmentBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and adding the view separately gives the child the
        // parent's layout parameters while still returning the child. parent must not be null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_detail_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
