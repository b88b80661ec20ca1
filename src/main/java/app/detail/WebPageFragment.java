/*
 * Shows one web page inside a paging parent and routes the links tapped in it. A link that
 * urlMatcher maps to a tab id opens that tab in MainActivity. A link matching none of its prefixes
 * goes to UrlLauncher, and any other link loads in place. Vertical scrolls lock the parent's
 * paging until the touch ends, and swipe-to-refresh starts only at the top of the page.
 * Full-screen video is handed to the host, with the scroll position saved before it and restored
 * after it. The WebView survives view recreation and is destroyed only in onDestroy.
 */
package app.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.WebViewFragmentBinding;
import app.binding2.NetworkUrls;
import app.binding2.UrlLauncher;
import app.model.UrlMatcher;
import app.repository.UserSettings;
import app.view.FragmentCallbacks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.activity.MainActivity;

import playback.tracking.TrackerSession;

public class WebPageFragment extends Fragment implements PageLifecycleCallbacks, FragmentCallbacks {

    private static final String TAG = WebPageFragment.class.getSimpleName();
    private WebViewFragmentBinding binding;
    private WebVideoEventListener videoEventListener;

    private UserSettings userSettings;
    private GestureDetectorCompat gestureDetector;
    private UrlMatcher urlMatcher;
    private TrackerSession tracker;

    /**
     * Start URL and the URL list handed to UrlMatcher, both read from the arguments in onCreate.
     */
    private String webUrl;
    private List<String> internalUrls;
    /**
     * Starts true, so the first onResume hides the indicators even before any page has loaded.
     */
    private boolean isPageFinished = true;

    /**
     * Fed by gestureDetector from onWebTouch; the matching unlock happens there on ACTION_UP or
     * ACTION_CANCEL.
     */
    private final GestureDetector.SimpleOnGestureListener scrollGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The pager is locked only when the scroll is at least as vertical as horizontal, so
            // sideways drags leave it as it is.
            if (Math.abs(distanceX) <= Math.abs(distanceY) && getParentFragment() instanceof PageInputListener) {
                ((PageInputListener) getParentFragment()).setPagingLocked(true);
            }
            // Example: distanceX 3 and distanceY 10 lock paging, while distanceX 10 and distanceY
            // 3 leave it as it is.
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    };

    /**
     * The list is cast to ArrayList for the Bundle, so callers must pass an ArrayList or null, or
     * a ClassCastException is thrown.
     */
    public static WebPageFragment newInstance(String url, List<String> blockedUrls) {
        WebPageFragment fragment = new WebPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", url);
        bundle.putStringArrayList("internalUrls", (ArrayList<String>) blockedUrls);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement WebVideoEventListener; otherwise attaching fails with the
        // exception below.
        if (context instanceof WebVideoEventListener) {
            videoEventListener = (WebVideoEventListener) context;
        } else {
            throw new ClassCastException("context が OnWebVideoEventListener を実装していません.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) return;

        userSettings = ((TelreNoPhoneApplication) requireContext().getApplicationContext()).getUserRepository().getUserSettings();
        tracker = ((TelreNoPhoneApplication) requireContext().getApplicationContext()).getAnalytics();

        webUrl = getArguments().getString("webUrl");
        internalUrls = getArguments().getStringArrayList("internalUrls");

        // swipe refresh 時に X軸に流れ移動していないかをチェック
        gestureDetector = new GestureDetectorCompat(requireContext(), scrollGestureListener);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is nulled only in onDestroy, so when the view is recreated the previous
        // WebView is still held and must be destroyed before a new one is inflated.
        if (binding != null) {
            binding.webView.removeAllViews();
            binding.webView.destroy();
        }
        binding = WebViewFragmentBinding.inflate(inflater, container, false);
        if (savedInstanceState != null) {
            // Restores the history saved in onSaveInstanceState; when this succeeds, the WebView
            // has a URL and onResume does not load the base page again.
            binding.webView.restoreState(savedInstanceState);
        }

        // Rebuilt with each view because it depends on the current language setting.
        urlMatcher = new UrlMatcher(webUrl, internalUrls,userSettings.getLanguage());

        WebSettings settings = binding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        // A text zoom of 100 percent keeps page text from following the system font-size setting.
        settings.setTextZoom(100);

        setUserAgent(binding.webView);

        binding.webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Marks a navigation in progress so onResume keeps the progress and refresh
                // indicators until onPageFinished.
                isPageFinished = false;
                // Returning true cancels the load in this WebView, and returning false lets it
                // load here.
                return handleUrl(url);
            }

            private boolean handleUrl(String url) {
                // The tab check runs first, so a link mapped to a tab never reaches UrlLauncher.
                if (!TextUtils.isEmpty(url)) {
                    String tabId = urlMatcher.getTabId(requireContext(), url);
                    if (!TextUtils.isEmpty(tabId)) {
                        startActivity(MainActivity.createMoveTabIntent(requireContext(), tabId));
                        return true;
                    }
                }
                if (!urlMatcher.matchesAnyPrefix(url)) {
                    UrlLauncher.launch(requireContext(), url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgress();
                stopRefreshing();
                isPageFinished = true;
            }
        });

        binding.webView.setWebChromeClient(new WebChromeClient() {
            private int savedScrollY;

            private void saveScroll() {
                // Saved when the video goes full screen so the page position can be put back when
                // the video closes.
                savedScrollY = binding.webView.getScrollY();
            }

            private void restoreScroll() {
                // Zero means there is nothing to restore, so no delayed task is posted.
                if (savedScrollY > 0) {
                    // 数百ms後に scroll位置を復元する.
                    binding.webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been destroyed during the 400 ms delay; the
                            // binding is then null and the restore is skipped.
                            if (binding == null) return;
                            binding.webView.setScrollY(savedScrollY);
                            // Cleared so a later hide without a new show does not scroll again.
                            savedScrollY = 0;
                        }
                    }, TimeUnit.MILLISECONDS.toMillis(400L));
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                saveScroll();
                videoEventListener.showFullScreenView(view);
            }

            @Override
            public void onHideCustomView() {
                videoEventListener.onCustomViewHidden();
                restoreScroll();
                super.onHideCustomView();
            }
        });

        // The listener always returns false, so the WebView still receives every touch after the
        // gesture check.
        binding.webView.setOnTouchListener((view, event) -> onWebTouch(view, event));
        binding.swipeRefresh.setOnRefreshListener(this::reloadPage);
        // Blocks the pull-to-refresh gesture while the page is scrolled down; see
        // canChildScrollUp.
        binding.swipeRefresh.setOnChildScrollUpCallback((parent, child) -> canChildScrollUp(parent, child));
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        if (binding != null) {
            ((ViewGroup) binding.webView.getParent()).removeView(binding.webView);
            binding.webView.removeAllViews();
            binding.webView.destroy();
            binding = null;
        }
        gestureDetector = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Tells the host to drop any full-screen video view, since it belonged to the view now
        // being torn down.
        videoEventListener.onCustomViewHidden();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        videoEventListener = null;
        super.onDetach();
    }

    @Override
    public void onHostHidden() {
        // Called by the host, possibly when this fragment is not attached; isAdded guards the
        // binding access.
        if (isAdded()) {
            stopRefreshing();
            binding.webView.onPause();
        }
    }

    @Override
    public void onPause() {
        stopRefreshing();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A null URL means nothing was loaded or restored, so the base page is loaded through the
        // tracker.
        if (binding.webView.getUrl() == null) {
            loadWebsite(tracker.getProperty(urlMatcher.getBaseUrl()));
        }
        // When a navigation is still running, the indicators stay visible until onPageFinished
        // clears them.
        if (isPageFinished) {
            hideProgress();
            stopRefreshing();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (binding != null) {
            binding.webView.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with onStop, so the WebView runs only while the fragment is started.
        binding.webView.onResume();
    }

    @Override
    public void onStop() {
        binding.webView.onPause();
        super.onStop();
    }

    @Override
    public void onHostShown() {
        if (isAdded()) {
            binding.webView.onResume();
        }
    }

    /**
     * WebView内に、戻れるページがあるか否か
     */
    @Override
    public boolean handleBackPressed() {
        WebView webView = binding.webView;
        // True means the back press was used for WebView history; false leaves it to the caller.
        if (webView != null && webView.canGoBack()) {
            binding.webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onPageSelected() {
        if (isAdded()) {
            // Selecting the page always loads the base page again, not the last page viewed.
            reloadWebsite();
        }
    }

    /**
     * reset scroll position to default
     */
    @Override
    public void onPageReselected() {
        if (binding != null) {
            resetScroll();
        }
    }

    private boolean canChildScrollUp(SwipeRefreshLayout layout, View view) {
        // Example: scrollY 0 returns false, so a pull starts a refresh; scrollY 120 returns true,
        // so the pull scrolls the page instead.
        return binding.webView.getScrollY() > 0;
    }

    private void showProgress() {
        if (binding != null) {
            binding.progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (binding != null) {
            binding.progressBar.setVisibility(View.GONE);
        }
    }

    private void stopRefreshing() {
        if (binding != null) {
            binding.swipeRefresh.setRefreshing(false);
        }
    }

    private boolean onWebTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Ending the touch unlocks paging that the scroll listener may have locked.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (getParentFragment() instanceof PageInputListener) {
                ((PageInputListener) getParentFragment()).setPagingLocked(false);
            }
        }
        gestureDetector.onTouchEvent(event);
        return false;
    }

    private void loadWebsite(String url) {
        binding.webView.loadUrl(url);
    }

    private void reloadWebsite() {
        // Reloads only while the swipe-refresh container is visible.
        if (binding.swipeRefresh.getVisibility() == View.VISIBLE) {
            binding.webView.stopLoading();
            // Scrolls to the top only when the WebView is already on the base URL; a page at
            // another URL is simply replaced.
            if (binding.webView.getUrl() != null && binding.webView.getUrl().equals(urlMatcher.getBaseUrl())) {
                binding.webView.setScrollY(0);
            }
            loadWebsite(tracker.getProperty(urlMatcher.getBaseUrl()));

            // Hidden again by onPageFinished when the load ends.
            showProgress();
        }
    }

    private void resetScroll() {
        if (binding != null) {
            // Sends a synthetic tap at the top-left corner, down and then up, before scrolling to
            // the top; the horizontal offset is kept.
            binding.webView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
            binding.webView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
            binding.webView.scrollTo(binding.webView.getScrollX(), 0);
        }
    }

    private void reloadPage() {
        String url = binding.webView.getUrl();
        // URLs under the base URL are passed through the tracker again before loading; other URLs
        // reload unchanged.
        url = urlMatcher.startsWithBaseUrl(url) ? tracker.getProperty(url) : url;
        loadWebsite(url);
    }

    private void setUserAgent(WebView webView) {
        // Keeps the default WebView agent and appends the app's agent after one space.
        String ua = webView.getSettings().getUserAgentString() + " " + NetworkUrls.getUserAgent(requireContext());
        webView.getSettings().setUserAgentString(ua);
    }

    /**
     * Implemented by the host context, checked in onAttach. onCustomViewHidden is called both when
     * the video leaves full screen and when the view is destroyed.
     */
    public interface WebVideoEventListener {

        void showFullScreenView(View view);

        void onCustomViewHidden();
    }
}
