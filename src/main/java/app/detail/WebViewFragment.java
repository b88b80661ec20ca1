/*
 * Shows a web page in a WebView with a toolbar and pull-to-refresh. The start URL and the internal
 * URL list arrive as arguments; onCreate reads them along with the tracker and settings.
 * onCreateView configures the WebView, builds a UrlMatcher from them, and loads the base URL
 * through tracker.getProperty. Links the matcher rejects go to UrlLauncher instead of loading in
 * place, and full-screen video from the page goes to the host's WebVideoEventListener. The WebView
 * outlives view destruction and is destroyed only in onDestroy.
 */
package app.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.WebViewFragmentBinding2;
import app.binding2.NetworkUrls;
import app.binding2.UrlLauncher;
import app.model.UrlMatcher;
import app.repository.RepositoryProvider;
import app.repository.UserSettings;

import jp.telreno.android.TelreNoPhoneApplication;

import playback.tracking.Metadata;
import playback.tracking.TrackerSession;

import app.view.FragmentCallbacks;
import app.view.FragmentHost;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * カスタムUIのWebViewを使用したフラグメントです.<br/>
 */
public class WebViewFragment extends Fragment implements FragmentCallbacks {

    /**
     * Kept until onDestroy rather than onDestroyView, so the delayed scroll restore checks it for
     * null.
     */
    private WebViewFragmentBinding2 binding;
    private String url;
    private List<String> internalUrls;
    private UrlMatcher urlChecker;
    private TrackerSession tracker;
    private UserSettings settings;
    /**
     * The host activity; null after onDetach.
     */
    private WebPageFragment.WebVideoEventListener fullScreenListener;


    public static WebViewFragment newInstance(String url, List<String> internalUrls) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", url);
        // The cast needs an ArrayList; any other List type throws ClassCastException.
        bundle.putStringArrayList("internalUrls", (ArrayList<String>) internalUrls);
        fragment.setArguments(bundle);
        return fragment;
    }

    public WebViewFragment() {
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        // The host activity must implement WebVideoEventListener, or attach fails.
        if (context instanceof WebPageFragment.WebVideoEventListener) {
            this.fullScreenListener = (WebPageFragment.WebVideoEventListener) context;
        } else {
            throw new ClassCastException("context が IWebViewVideo を実装していません.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Without arguments it returns here, leaving url, internalUrls, tracker and settings
        // unset.
        if (arguments == null) return;
        RepositoryProvider repositoryProvider = ((TelreNoPhoneApplication) requireActivity().getApplicationContext()).getUserRepository();

        this.tracker = ((TelreNoPhoneApplication) requireActivity().getApplicationContext()).getAnalytics();
        this.settings = repositoryProvider.getUserSettings();
        this.url = arguments.getString("webUrl");
        this.internalUrls = arguments.getStringArrayList("internalUrls");
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.binding = WebViewFragmentBinding2.inflate(inflater, container, false);

        setupToolbar();

        // URLのチェック用ヘルパー
        urlChecker = new UrlMatcher(this.url, this.internalUrls, settings.getLanguage());

        WebSettings webSettings = binding.webView.getSettings();
        // JavaScript and DOM storage are on, the page fits the screen width, and text zoom stays
        // at 100% whatever the system font scale.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setTextZoom(100);

        configureUserAgent(binding.webView);

        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                binding.progressBar.setVisibility(View.GONE);
                stopRefreshing();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // True cancels the load in this WebView; false lets it continue.
                return handleUrl(request.getUrl().toString());
            }

            // URLs outside the allowed list are opened externally
            private boolean handleUrl(String url) {
                // Returns true even when the context is gone, so a non-matching URL is never
                // loaded here.
                if (!urlChecker.matchesAnyPrefix(url)) {
                    Context context = getContext();
                    if (context != null) {
                        UrlLauncher.launch(context, url);
                    }
                    return true;
                }
                return false;
            }
        });

        binding.webView.setWebChromeClient(new WebChromeClient() {
            // Scroll offset taken when a custom view opens, and 0 once it has been restored.
            private int savedScrollY;

            @Override
            public void onHideCustomView() {
                // The host leaves full screen before the scroll restore is scheduled.
                fullScreenListener.onCustomViewHidden();
                restoreScrollY();
                super.onHideCustomView();
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                saveScrollY();
                // The page's custom view, such as full-screen video, is handed to the host to
                // show.
                fullScreenListener.showFullScreenView(view);
            }

            private void restoreScrollY() {
                // An offset of 0 needs no restore; otherwise it is reapplied 400 ms later, and
                // skipped if the binding was cleared in between.
                if (savedScrollY > 0) {
                    binding.webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (binding == null) return;
                            binding.webView.setScrollY(savedScrollY);
                            savedScrollY = 0;
                        }
                    }, TimeUnit.MILLISECONDS.toMillis(400));
                }
            }

            private void saveScrollY() {
                savedScrollY = binding.webView.getScrollY();
            }
        });

        // 初回はURLが分かっているので即時設定
        String baseUrl = tracker.getProperty(urlChecker.getBaseUrl());
        // The first load goes through tracker.getProperty, the same way reloadPage treats base
        // URLs.
        binding.webView.loadUrl(baseUrl);

        // Pulling to refresh reloads the page that is currently shown, not the start URL.
        binding.swipeRefresh.setOnRefreshListener(this::reloadPage);
        binding.swipeRefresh.setOnChildScrollUpCallback(this::canChildScrollUp);

        trackScreen();

        return binding.getRoot();
    }

    private void setupToolbar() {
        binding.toolbar.getMenu().clear();
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick);
    }

    private void onNavigationClick(View v) {
        if (requireActivity() instanceof FragmentHost) {
            ((FragmentHost) requireActivity()).navigateBack();
        }
    }

    private boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
        // Refresh can start only at the top: a scroll offset of 0 returns false, which lets the
        // pull begin.
        return binding.webView.getScrollY() != 0;
    }

    private void reloadPage() {
        // The WebView's current URL, which may differ from the start URL after in-page navigation.
        String url = binding.webView.getUrl();
        // Only URLs under the base URL pass through tracker.getProperty; others reload
        // unchanged.
        if (urlChecker.startsWithBaseUrl(url)) {
            url = tracker.getProperty(url);
        }
        binding.webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        if (binding != null) {
            // The WebView is removed from its parent before destroy and the binding is then
            // cleared.
            ViewGroup parent = (ViewGroup) binding.webView.getParent();
            parent.removeView(binding.webView);
            binding.webView.removeAllViews();
            binding.webView.destroy();
            binding = null;
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The host is told to leave any full-screen video whenever the view goes away.
        fullScreenListener.onCustomViewHidden();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        fullScreenListener = null;
        super.onDetach();
    }

    @Override
    public void onPause() {
        stopRefreshing();
        // Stops the refresh spinner and pauses the WebView together with the fragment.
        binding.webView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.webView.onResume();
    }

    @Override
    public boolean handleBackPressed() {
        // Back walks the WebView's own history first and returns false once there is none.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    private void configureUserAgent(WebView webView) {
        // Appends the app's agent string to the WebView's default one.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " " + NetworkUrls.getUserAgent(requireActivity()));
    }

    private void trackScreen() {
        this.tracker.setMetadata(settings.getLanguage(), Metadata.SCREEN_TRACKING_NEWS_SEARCH);
    }

    private void stopRefreshing() {
        binding.swipeRefresh.setRefreshing(false);
    }

}
