/*
 * Shows the user-information and cookie-consent screen, taking its texts from the stored config
 * and offering switches for functional and analytics cookies. Confirming, or using the save menu
 * item in settings mode, loads two pages in order in a WebView built in code: the functional
 * opt-in or opt-out URL, then the analytics one. When the first page finishes, the functional
 * choice is stored, along with cleanup if it was declined. When the second finishes, the analytics
 * consent is saved and the listener is told the content is ready. Any load error shows an error
 * dialog instead of continuing.
 */
package app.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import app.push.Analytics;
import app.binding.UserInformationBinding;
import app.binding2.NetworkUrls;
import app.binding2.WindowUtils;
import app.dialog.MessageDialogFragment;
import app.playback.ProgramAlarmManager;
import app.repository.CacheStore;
import app.repository.ConfigStorage;
import app.repository.RepositoryProvider;
import app.repository.UserSettings;

import java.util.concurrent.CountDownLatch;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.fragment.FragmentTag;
import jp.telreno.android.model.config.AboutUserInformation;
import jp.telreno.android.model.config.ConfigUrl;
import jp.or.evnedor.nhkworld.tv.R;

import playback.tracking.Metadata;
import playback.tracking.TrackerHost;
import playback.tracking.TrackerSession;

/**
 * Both host interfaces are optional, and each callback is skipped when the context lacks it.
 */
public class UserInformationFragment extends Fragment {

    private ConfigStorage configRepository;
    private TrackerSession tracker;
    private CacheStore notificationCache;
    private ProgramAlarmManager alarmManager;
    private UserInformationBinding binding;
    private WebView webView;
    private UserSettings settingsStore;
    private NavigationListener navigationListener;
    private ContentReadyListener contentListener;

    /**
     * Set from the arguments: newOptOutInstance gives true and newOptInInstance gives false.
     */
    private boolean fromSettings;
    private String optInUrl;
    private String functionalUrl;
    /**
     * Analytics switch state, captured at the start of each reload.
     */
    private boolean optInTarget;
    /**
     * Functional cookie switch state, captured at the start of each reload.
     */
    private boolean optInChecked;
    /**
     * Recreated with a count of 2 by every reload, and counted down once per finished page.
     */
    private CountDownLatch pageLoadLatch;
    /**
     * Reset to SUCCESS by every reload, and set to FAILED by either error callback.
     */
    private LoadStatus loadStatus = LoadStatus.SUCCESS;

    private enum LoadStatus {
        SUCCESS, FAILED
    }

    public static UserInformationFragment newOptInInstance() {
        return newInstanceWith(false);
    }

    public static UserInformationFragment newOptOutInstance() {
        return newInstanceWith(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ContentReadyListener) {
            contentListener = (ContentReadyListener) context;
        }
        if (context instanceof NavigationListener) {
            navigationListener = (NavigationListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RepositoryProvider repository =
                ((TelreNoPhoneApplication) requireContext().getApplicationContext()).getUserRepository();
        configRepository = repository.getConfigStorage();
        settingsStore = repository.getUserSettings();
        notificationCache = repository.getCacheStore();
        tracker = ((TelreNoPhoneApplication) requireContext().getApplicationContext()).getAnalytics();

        alarmManager = new ProgramAlarmManager(requireContext());
        // Arguments must come from newInstanceWith, otherwise getArguments returns null and this
        // line throws.
        fromSettings = getArguments().getBoolean(FROM_SETTINGS, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = UserInformationBinding.inflate(inflater, container, false);
        binding.toolbar.setTitle(R.string.title_user_information);

        // A new WebView is built on every view creation and destroyed in onDestroyView.
        webView = new WebView(requireContext());
        configureWebView(webView);
        // Settings mode hides the button area, adds a back arrow and a save item, and preloads
        // both switches from the stored consent.
        if (fromSettings) {
            binding.buttonArea.setVisibility(View.GONE);
            binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            binding.toolbar.inflateMenu(R.menu.user_information_menu);
            binding.toolbar.setOnMenuItemClickListener(this::handleMenuItem);
            binding.toolbar.setNavigationOnClickListener(this::handleNavigationClick);
            binding.analyticsCookieSwitch.setChecked(isOptedIn());
            binding.functionalCookieSwitch.setChecked(settingsStore.isFunctionalCookie());
        }

        // Combines the horizontal layout gravity from WindowUtils with vertical centring.
        binding.analyticsCookieSwitch.setGravity(WindowUtils.getLayoutGravity(requireContext()) | Gravity.CENTER_VERTICAL);
        binding.functionalCookieSwitch.setGravity(WindowUtils.getLayoutGravity(requireContext()) | Gravity.CENTER_VERTICAL);

        AboutUserInformation userInformation = configRepository.getConfig().getCommon().getAboutUserInformation();
        binding.userInformationMessage.setText(userInformation.getDescription());
        binding.necessaryCookieMessage.setMessage(userInformation.getNecessaryDescription());
        binding.functionalCookieMessage.setMessage(userInformation.getFunctionalDescription());
        binding.analyticsCookieMessage.setMessage(userInformation.getAnalyticsDescription());
        binding.confirmButton.setOnClickListener(this::handleReloadClick);

        // Giving the progress overlay a click listener makes it consume taps, so controls beneath
        // it cannot be pressed while the pages load.
        binding.progressBarArea.setOnClickListener(UserInformationFragment::ignoreClick);

        return binding.getRoot();
    }

    private static void ignoreClick(View v) {
    }

    private void handleReloadClick(View v) {
        reloadPolicy();
    }

    private void handleNavigationClick(View v) {
        if (navigationListener != null) {
            navigationListener.onNavigate();
        }
    }

    private boolean handleMenuItem(MenuItem item) {
        // Only the save item is handled, and it starts the same reload as the confirm button.
        if (item.getItemId() == R.id.action_save) {
            reloadPolicy();
            return true;
        }
        return false;
    }

    public void trackScreen() {
        // Called from onResume only in settings mode.
        tracker.setMetadata(settingsStore.getLanguage(), Metadata.SCREEN_TRACKING_USER_INFORMATION);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView.destroy();
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        if (fromSettings) {
            trackScreen();
        }
    }

    // Loads the functional cookie page first, then the analytics one; the latch counts both.
    private void reloadPolicy() {
        // Each reload starts a fresh count and a clean status, so a failure from an earlier
        // attempt does not carry over.
        pageLoadLatch = new CountDownLatch(2);
        loadStatus = LoadStatus.SUCCESS;

        binding.progressBarGroup.setVisibility(View.VISIBLE);
        // Switch states are copied now, so toggling a switch during loading does not change what
        // is stored.
        optInChecked = binding.functionalCookieSwitch.isChecked();
        optInTarget = binding.analyticsCookieSwitch.isChecked();
        ConfigUrl urlConfig = configRepository.getConfig().getUrl();
        // For example, with analytics off and functional on, the functional opt-in URL is loaded
        // first and the analytics opt-out URL second.
        optInUrl = optInTarget ? urlConfig.getOptIn() : urlConfig.getOptOut();
        functionalUrl = optInChecked ? urlConfig.getFunctionalOptIn() : urlConfig.getFunctionalOptOut();
        loadFunctionalPage();
    }

    private void loadOptInPage() {
        webView.loadUrl(optInUrl);
    }

    private void loadFunctionalPage() {
        webView.loadUrl(functionalUrl);
    }

    private void saveConsent(boolean analyticsOptIn) {
        TrackerHost.ConsentOption consent = analyticsOptIn ? TrackerHost.ConsentOption.OPT_IN : TrackerHost.ConsentOption.OPT_OUT;
        tracker.setListener(consent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(WebView view) {
        WebSettings webSettings = view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        appendUserAgent(webSettings);
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d(TAG, "onPageFinished " + url);
                pageLoadLatch.countDown();
                if (loadStatus == LoadStatus.FAILED) {
                    showFailure();
                } else if (pageLoadLatch.getCount() > 0) {
                    if (fromSettings) {
                        // The functional choice is stored through
                        // setFunctionalCookieKeepingLanguage when opened from settings, and through
                        // setFunctionalCookie otherwise.
                        settingsStore.setFunctionalCookieKeepingLanguage(optInChecked);
                    } else {
                        settingsStore.setFunctionalCookie(optInChecked);
                    }
                    // Declining functional cookies also clears the notification cache, turns
                    // tracking off and cancels upcoming alarms.
                    if (!optInChecked) {
                        notificationCache.clear();
                        Analytics.getInstance(requireContext()).disableTracking();
                        alarmManager.cancelUpcoming();
                    }
                    loadOptInPage();
                } else if (pageLoadLatch.getCount() == 0) {
                    saveConsent(optInTarget);
                    showContent();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.d(TAG, "onReceivedError " + error.getErrorCode() + " " + request.getUrl());
                // Errors only set the flag, and the outcome is decided in onPageFinished.
                loadStatus = LoadStatus.FAILED;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Log.d(TAG, "onReceivedHttpError statusCode:" + errorResponse.getStatusCode());
                loadStatus = LoadStatus.FAILED;
            }
        });
    }

    private void appendUserAgent(WebSettings webSettings) {
        String originalUserAgent = webSettings.getUserAgentString();
        // Keeps the WebView's default agent and adds the app's own agent after a space.
        webSettings.setUserAgentString(originalUserAgent + " " + NetworkUrls.getUserAgent(requireContext()));
    }

    private void showLoadError() {
        String message = getResources().getString(R.string.user_information_message_failed);
        // The dialog is shown in the child fragment manager under the error dialog tag.
        MessageDialogFragment.newInstance(message).show(getChildFragmentManager(), FragmentTag.ErrorDialog.name());
    }

    private void showFailure() {
        binding.progressBarGroup.setVisibility(View.GONE);
        showLoadError();
    }

    private void showContent() {
        // Hides the progress overlay and informs the host if it listens.
        binding.progressBarGroup.setVisibility(View.GONE);
        if (contentListener != null) {
            contentListener.onContentReady();
        }
    }

    private static UserInformationFragment newInstanceWith(boolean useSettings) {
        UserInformationFragment fragment = new UserInformationFragment();
        Bundle args = new Bundle();
        args.putBoolean(FROM_SETTINGS, useSettings);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isOptedIn() {
        // True only when the tracker's stored option is OPT_IN.
        return tracker.getListener() == TrackerHost.ConsentOption.OPT_IN;
    }

    public interface ContentReadyListener {
        void onContentReady();
    }

    public interface NavigationListener {
        void onNavigate();
    }

    private final static String TAG = UserInformationFragment.class.getSimpleName();
    /**
     * Argument key for the settings-mode flag, written by newInstanceWith and read in onCreate.
     */
    private final static String FROM_SETTINGS = "form_settings";
}
