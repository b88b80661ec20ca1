/*
 * Builds the settings screen and routes its taps. onCreate takes the analytics tracker, user
 * settings and server config from the application object and creates the alarm manager.
 * onCreateView inflates the layout, fills the agreement link texts, version label and web-top
 * caption, and aligns the text views. onResume then refreshes the alarm-count badge. Each click
 * handler either opens a config URL or starts an activity. Three of them also report a screen to
 * the tracker, keyed by the language stored in userId, so onCreate must run before onCreateView
 * and before any tracked click.
 */
package jp.telreno.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.binding.CardDetailBaseBinding;

import app.detail.FragmentCallbacks;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.activity.ChangeLanguageActivity;
import jp.telreno.android.activity.InformationActivity;
import jp.telreno.android.activity.NotificationSettingsActivity;
import jp.telreno.android.activity.ProgramAlarmsActivity;
import jp.telreno.android.activity.TextDisplayActivity;
import jp.telreno.android.activity.UserInformationSettingsActivity;
import jp.telreno.android.model.config.ConfigCommon;
import jp.telreno.android.model.config.ConfigUrl;
import jp.or.evnedor.nhkworld.tv.R;

import app.playback.ProgramAlarmManager;

import app.repository.ConfigStorage;
import app.repository.UserSettings;

import app.model.TextItem;

import app.binding2.UrlLauncher;
import app.binding2.WindowUtils;

import playback.tracking.Metadata;
import playback.tracking.TrackerSession;

public class SettingsFragment extends Fragment implements FragmentCallbacks {

    /**
     * Supplies the count that onResume shows on the badge.
     */
    private ProgramAlarmManager unreadBadge;
    private Context context;
    private CardDetailBaseBinding binding;
    private ConfigCommon commonConfig;
    private ConfigUrl urlConfig;
    private UserSettings preferences;
    private TrackerSession tracker;
    /**
     * Holds the language from preferences, not an account id; it stays null until onCreateView
     * runs and is then passed to every tracking call.
     */
    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept once so the click handlers below do not need to call requireContext again.
        context = requireContext();
        tracker = ((TelreNoPhoneApplication) context.getApplicationContext()).getAnalytics();
        ConfigStorage config = ((TelreNoPhoneApplication) context.getApplicationContext()).getUserRepository().getConfigStorage();
        preferences = ((TelreNoPhoneApplication) context.getApplicationContext()).getUserRepository().getUserSettings();
        commonConfig = config.getConfig().getCommon();
        urlConfig = config.getConfig().getUrl();
        unreadBadge = new ProgramAlarmManager(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the root is returned from this method and attached to the
        // container by the fragment framework.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false);
        // Gives the binding this fragment as its FragmentCallbacks implementation.
        binding.setItem(this);
        // Read on each view creation, so a recreated view picks up a changed language.
        this.userId = preferences.getLanguage();

        // The texts are cross-paired with the links: this view shows text 1, which belongs to
        // terms of use (URL_1), and actionText1 shows text 2, which belongs to the privacy policy
        // (URL_2).
        binding.summaryText.setText(commonConfig.getAgreementURLText_1());
        binding.actionText1.setText(commonConfig.getAgreementURLText_2());
        binding.descriptionText.setText(versionText());

        // Combines the horizontal gravity from WindowUtils with vertical centring; if it returned
        // Gravity.START, every listed view would get START | CENTER_VERTICAL.
        int gravity = WindowUtils.getLayoutGravity(requireContext()) | Gravity.CENTER_VERTICAL;
        binding.badgeText.setGravity(gravity);
        binding.actionText2.setGravity(gravity);
        binding.actionText4.setGravity(gravity);
        binding.durationText.setGravity(gravity);
        binding.summaryText.setGravity(gravity);
        binding.actionText1.setGravity(gravity);
        binding.actionText3.setGravity(gravity);
        binding.subtitleText.setGravity(gravity);
        binding.titleText.setGravity(gravity);
        // Shows the caption of the second web-top entry, whose URL onWebTop2Click opens.
        binding.setViewModel(new TextItem(urlConfig.getWebTop2().getCaption()));

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Drops the alarm manager and tracker. onResume or a tracked click running after this would
        // throw NullPointerException.
        unreadBadge = null;
        tracker = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // onResume writes to binding, so it must not run after this point.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onPrivacyPolicyClick() {
        UrlLauncher.openUrl(context, commonConfig.getAgreementURL_2());
        trackScreen(Metadata.SCREEN_TRACKING_PRIVACY_POLICY);
    }

    @Override
    public void onAboutClick() {
        UrlLauncher.openUrl(context, urlConfig.getAbout().getHtmlUrl());
        trackScreen(Metadata.SCREEN_TRACKING_ABOUT);
    }

    @Override
    public void onResume() {
        super.onResume();

        int unreadCount = unreadBadge.getAlarmCount();

        // A count of 3 shows "3"; 0 or less uses GONE, so the badge also gives up its layout
        // space.
        if (unreadCount > 0) {
            binding.actionText5.setVisibility(View.VISIBLE);
            binding.actionText5.setText(Integer.toString(unreadCount));
        } else {
            binding.actionText5.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInformationClick() {
        // Lists the read notices too: those shown at start are marked read there.
        startActivity(InformationActivity.createIntentForAlreadyRead(context));
    }

    @Override
    public void onWebTopClick() {
        UrlLauncher.openUrl(context, urlConfig.getWebTop());
    }

    @Override
    public void onProgramAlarmsClick() {
        startActivity(ProgramAlarmsActivity.newIntent(context));
    }

    @Override
    public void onChangeLanguageClick() {
        startActivity(ChangeLanguageActivity.createIntent(context));
    }

    @Override
    public void onWebTop2Click() {
        UrlLauncher.openUrl(context, urlConfig.getWebTop2().getUrl());
    }

    @Override
    public void onUserInformationClick() {
        startActivity(UserInformationSettingsActivity.newIntent(context));
    }

    @Override
    public void onNotificationSettingsClick() {
        startActivity(NotificationSettingsActivity.createIntent(context));
    }

    @Override
    public void onAcknowledgmentsClick() {
        // Opens the text screen titled with the acknowledgments string and passes the name of the
        // file to display.
        startActivity(TextDisplayActivity.newIntent(context, getString(R.string.acknowledgments), "library-license.txt"));
    }

    @Override
    public void onTermsOfUseClick() {
        UrlLauncher.openUrl(context, commonConfig.getAgreementURL_1());
        trackScreen(Metadata.SCREEN_TRACKING_TERMS_OF_USE);
    }

    private String versionText() {
        // The version number is a fixed literal appended after the localized label, so it is not
        // read from the package.
        return getString(R.string.version) + " 8.9.0";
    }

    private void trackScreen(Metadata metadata) {
        // Relies on tracker, which onDestroy sets to null.
        tracker.setMetadata(userId, metadata);
    }
}
