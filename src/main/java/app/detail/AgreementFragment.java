/*
 * Shows a consent screen whose texts and link targets come from the common config, and records the
 * user's accept or deny choice by loading two config URLs, one after the other, in an off-screen
 * WebView. Accept and deny both go through applyConsent, which loads the functional page first.
 * The WebViewClient's onPageFinished then applies local settings and loads the opt page. After the
 * second page finishes, it stores the tracker consent and tells the host through
 * AgreementActionListener. A CountDownLatch, used only as a counter on these callbacks and never
 * awaited, works with a shared LoadResult flag to tie the two loads together.
 */
package app.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import app.binding.FragmentPolicyBinding;

import java.util.concurrent.CountDownLatch;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.fragment.FragmentTag;
import jp.telreno.android.model.config.ConfigCommon;
import jp.telreno.android.model.config.ConfigUrl;
import jp.or.evnedor.nhkworld.tv.R;

import app.repository.CacheStore;
import app.repository.ConfigStorage;
import app.repository.RepositoryProvider;
import app.repository.UserSettings;

import app.binding2.UrlLauncher;
import app.binding2.NetworkUrls;

import app.dialog.MessageDialogFragment;

import app.playback.ProgramAlarmManager;

import app.push.Analytics;

import playback.tracking.TrackerHost;
import playback.tracking.TrackerSession;

public class AgreementFragment extends Fragment {
    /**
     * Set to SUCCESS at the start of each consent run and set to FAILED by any error the
     * WebViewClient reports. It is not reset until the next run, so one reported error fails the
     * whole run.
     */
    private enum LoadResult {
        SUCCESS,
        FAILED
    }

    /**
     * Picked up only when the host activity implements it. With no listener, the accept, deny and
     * settings buttons do nothing.
     */
    public interface AgreementActionListener {
        void onAgreementCompleted();
        void onSettingsSelected();
    }

    /**
     * Starts at 2 for the two page loads of one run. Its remaining count tells onPageFinished
     * which step of the run has just finished.
     */
    private CountDownLatch pageLatch;
    private LoadResult loadResult;
    /**
     * Choices of the current run, saved by applyConsent and read later from the WebView callbacks.
     */
    private boolean optIn;
    private boolean functionalOptIn;

    private ConfigStorage configRepository;
    private UserSettings settingsRepository;
    private CacheStore notificationCache;
    private TrackerSession tracker;

    private FragmentPolicyBinding binding;

    private WebView webView;
    /**
     * URLs chosen by applyConsent for the current run and read by loadOptPage and
     * loadFunctionalPage.
     */
    private String optUrl;
    private String functionalUrl;

    private ProgramAlarmManager alarmManager;
    private AgreementActionListener listener = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AgreementActionListener) {
            listener = (AgreementActionListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast needs the application context to be TelreNoPhoneApplication, or it throws
        // ClassCastException.
        RepositoryProvider provider = ((TelreNoPhoneApplication) requireContext().getApplicationContext()).getUserRepository();

        configRepository = provider.getConfigStorage();
        settingsRepository = provider.getUserSettings();
        notificationCache = provider.getCacheStore();
        tracker = ((TelreNoPhoneApplication)requireContext().getApplicationContext()).getAnalytics();

        alarmManager = new ProgramAlarmManager(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentPolicyBinding.inflate(inflater, container, false);

        // A fresh WebView is made for each view and destroyed in onDestroyView, so its pause,
        // resume and loads belong to the current view only.
        webView = new WebView(requireContext());
        setupWebView(webView);

        final ConfigCommon config = configRepository.getConfig().getCommon();

        binding.titleText.setText(config.getAgreementTitle());
        binding.policyMessage.setText(config.getAgreementMessage());

        binding.policyLink1.setText(config.getAgreementURLText_1());
        binding.policyLink1.setOnClickListener(view -> openAgreementUrl(config, view));

        binding.policyLink2.setText(config.getAgreementURLText_2());
        binding.policyLink2.setOnClickListener(view -> openSecondAgreementUrl(config, view));

        binding.acceptButton.setText(config.getAgreementButtonLabel());
        binding.denyButton.setText(config.getDenyButtonLabel());
        binding.customizeButton.setText(config.getSettingsButtonLabel());

        binding.acceptButton.setOnClickListener(view -> onAgreeClicked(view));
        binding.denyButton.setOnClickListener(view -> onDenyClicked(view));
        binding.customizeButton.setOnClickListener(view -> onSettingsClicked(view));

        // The no-op click listener makes the progress area clickable, so it consumes taps and the
        // buttons beneath cannot be pressed while the pages load.
        binding.progressBarArea.setOnClickListener(view -> onNothingClicked(view));

        return binding.getRoot();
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
    }

    private void applyConsent(boolean enableTracking, boolean enableFunctional) {
        optIn = enableTracking;
        functionalOptIn = enableFunctional;

        // A new latch and result are made for each run, so tapping again after a failure starts
        // over from a count of 2.
        pageLatch = new CountDownLatch(2);
        loadResult = LoadResult.SUCCESS;

        binding.progressBarGroup.setVisibility(View.VISIBLE);

        final ConfigUrl urlConfig = configRepository.getConfig().getUrl();
        // Both callers pass equal flags, so accept selects the two opt-in URLs and deny selects
        // the two opt-out URLs.
        optUrl = enableFunctional ? urlConfig.getOptIn() : urlConfig.getOptOut();
        functionalUrl = enableTracking ? urlConfig.getFunctionalOptIn() : urlConfig.getFunctionalOptOut();

        // Only the functional page is loaded here. The opt page follows from onPageFinished once
        // this one finishes.
        loadFunctionalPage();
    }

    private void loadOptPage() {
        webView.loadUrl(optUrl);
    }

    private void loadFunctionalPage() {
        webView.loadUrl(functionalUrl);
    }

    private void saveConsent(boolean enableFunctional) {
        // true maps to OPT_IN and false maps to OPT_OUT, and the result is handed to the tracker.
        TrackerHost.ConsentOption option = enableFunctional ? TrackerHost.ConsentOption.OPT_IN : TrackerHost.ConsentOption.OPT_OUT;
        tracker.setListener(option);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(WebView webView) {
        final WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are turned on so the consent pages can run scripts and use
        // web storage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        appendUserAgent(settings);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Trace of one run: the first finish drops the count from 2 to 1 and takes the
                // middle branch, and the second drops it to 0 and completes the run. A failure
                // reported before a finish takes priority over both branches.
                pageLatch.countDown();
                if (loadResult == LoadResult.FAILED) {
                    showLoadFailure();
                } else if (pageLatch.getCount() > 0) {
                    // After the functional page, the cookie flag is stored. On deny, this branch
                    // also clears the notification cache, disables analytics and cancels upcoming
                    // program alarms before it loads the opt page.
                    settingsRepository.setFunctionalCookie(optIn);
                    if (!optIn) {
                        notificationCache.clear();
                        Analytics.getInstance(requireContext()).disableTracking();

                        alarmManager.cancelUpcoming();
                    }
                    loadOptPage();
                } else if (pageLatch.getCount() == 0) {
                    // Last step: the tracker consent is saved only after both pages have loaded,
                    // and then the host is notified.
                    saveConsent(functionalOptIn);
                    finishLoading();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                loadResult = LoadResult.FAILED;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                loadResult = LoadResult.FAILED;
            }
        });
    }

    private void appendUserAgent(WebSettings settings) {
        final String currentAgent = settings.getUserAgentString();
        final String deviceUserAgent = NetworkUrls.getUserAgent(requireContext());

        // The device string is appended after a single space, for example "<WebView agent> <app
        // agent>", so the WebView's own agent stays intact.
        settings.setUserAgentString(currentAgent + " " + deviceUserAgent);
    }

    private void showErrorDialog() {
        final String message = getResources().getString(R.string.user_information_message_failed);

        MessageDialogFragment.newInstance(message).show(getChildFragmentManager(), FragmentTag.ErrorDialog.name());
    }

    private void showLoadFailure() {
        // The spinner is hidden and an error dialog is shown in the child fragment manager. The
        // host is not notified, so the user can tap accept or deny again.
        binding.progressBarGroup.setVisibility(View.GONE);
        showErrorDialog();
    }

    private void finishLoading() {
        binding.progressBarGroup.setVisibility(View.GONE);

        if (listener != null) {
            listener.onAgreementCompleted();
        }
    }

    private void openAgreementUrl(ConfigCommon config, View view) {
        UrlLauncher.openUrl(requireContext(), config.getAgreementURL_1());
    }

    private void openSecondAgreementUrl(ConfigCommon config, View view) {
        UrlLauncher.openUrl(requireContext(), config.getAgreementURL_2());
    }

    private void onAgreeClicked(View view) {
        // Accept and deny both need a listener, because a finished run reports through it.
        if (listener != null) {
            applyConsent(true, true);
        }
    }

    private void onDenyClicked(View view) {
        if (listener != null) {
            applyConsent(false, false);
        }
    }

    private void onSettingsClicked(View view) {
        if (listener != null) {
            listener.onSettingsSelected();
        }
    }

    private static void onNothingClicked(View view) {
        // intentionally does nothing.
    }

    public static AgreementFragment newInstance() {
        return new AgreementFragment();
    }
}
