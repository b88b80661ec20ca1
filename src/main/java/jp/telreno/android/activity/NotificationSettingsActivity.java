/*
 * Edits the push-notification settings: an earthquake level shown as a text label, tsunami and
 * breaking-news switches, and one of five languages. populateSettings fills the controls from
 * NotificationPrefs, and EarthquakeDialogFragment returns a chosen label through onValueSelected.
 * On Save, a dialog blocks the action when functional cookies are off. Otherwise, on API 33 and
 * later without POST_NOTIFICATIONS, the permission is requested first and settings are saved only
 * if it is granted; in other cases they are saved directly. savePushSettings turns the controls
 * into a PushSettings of string codes and passes it to Analytics.updatePushSettings, with a
 * progress dialog that the callback dismisses.
 */
package jp.telreno.android.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import jp.telreno.android.activity.BaseActivity;
import app.binding.NotificationsSettingsBinding;
import app.binding2.LocaleUtils;
import app.binding2.WindowUtils;
import app.dialog.ConfirmDialogFragment;
import app.dialog.EarthquakeDialogFragment;
import app.dialog.MessageDialogFragment;
import app.push.Analytics;
import app.repository.NotificationPrefs;
import app.repository.UserSettings;

import androidx.activity.result.contract.ActivityResultContracts;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.fragment.FragmentTag;
import jp.telreno.android.model.push.PushSettings;
import jp.or.evnedor.nhkworld.tv.R;

import playback.tracking.Metadata;
import playback.tracking.TrackerSession;

public class NotificationSettingsActivity extends BaseActivity implements
        EarthquakeDialogFragment.EarthquakeListener {
    private NotificationsSettingsBinding binding;

    /**
     * Replaced by a new dialog on each save, and dismissed by the save callback through this
     * field.
     */
    ProgressDialog progressDialog;

    private UserSettings consent;

    private TrackerSession analytics;
    private final ActivityResultLauncher<String> notificationPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            this::onPermissionResult);

    /**
     * Maps the displayed label back to a code by comparing it with the current localized strings.
     * For example, the earthquake_5_more text gives "scale5lower_over", and any unrecognized label
     * gives "".
     */
    private String toScaleValue(String label) {
        if (label.equals(getString(R.string.earthquake_3_more))) {
            return "scale3_over";
        } else if (label.equals(getString(R.string.earthquake_5_more))) {
            return "scale5lower_over";
        } else if (label.equals(getString(R.string.earthquake_not_notify))) {
            return "off";
        }
        return "";
    }

    private String toSwitchValue(boolean isOn) {
        return isOn ? "on" : "off";
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, NotificationSettingsActivity.class);
    }

    private PushSettings collectPushSettings() {
        String earthquake = toScaleValue(binding.earthquakeText.getText().toString());
        String tsunami = toSwitchValue(binding.tsunamiSwitch.isChecked());
        String breakingNews = toSwitchValue(binding.breakingNewsSwitch.isChecked());
        // The device value is "on" when any of the three notifications is on. For example,
        // earthquake "off", tsunami off and breaking news on give "on".
        String device = toSwitchValue(isAnyNotificationEnabled(
                binding.earthquakeText.getText().toString(),
                binding.tsunamiSwitch.isChecked(),
                binding.breakingNewsSwitch.isChecked()));
        String hl = getSelectedLanguageCode();

        return new PushSettings(earthquake, tsunami, breakingNews, device, hl);
    }

    /**
     * Returns the absolute gravity on the end side of the current layout direction: LEFT for RTL,
     * RIGHT otherwise.
     */
    @SuppressLint("RtlHardcoded")
    private int getStartGravity() {
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            return Gravity.LEFT;
        }
        return Gravity.RIGHT;
    }

    private boolean isAnyNotificationEnabled(String earthquakeLevel, boolean isTsunamiOn, boolean isBreakingNewsOn) {
        // An unrecognized label maps to "", which is not "off", so it counts as enabled.
        return !toScaleValue(earthquakeLevel).equals("off") || isTsunamiOn || isBreakingNewsOn;
    }

    private int getEarthquakeLabelResId(Context context) {
        // Putting the literal first keeps the comparison from failing on a null status. Any value
        // other than the two known ones, null included, gives the "not notify" label.
        String status = NotificationPrefs.getEarthquakeStatus(context);
        if ("3 and above".equals(status)) {
            return R.string.earthquake_3_more;
        } else if ("5-lower and above".equals(status)) {
            return R.string.earthquake_5_more;
        }
        return R.string.earthquake_not_notify;
    }

    private String getSelectedLanguageCode() {
        // Checks the buttons in order. If none of the four non-English buttons is checked,
        // including when English is checked, the code is "en".
        if (binding.chineseSimplifiedRadioButton.isChecked()) {
            return "zh";
        } else if (binding.chineseTraditionalRadioButton.isChecked()) {
            return "zt";
        } else if (binding.portugueseRadioButton.isChecked()) {
            return "pt";
        } else if (binding.vietnameseRadioButton.isChecked()) {
            return "vi";
        } else {
            return "en";
        }
    }

    private void restoreLanguageSelection() {
        String language = NotificationPrefs.getLanguage(this);
        // Any stored language that none of the four checks matches selects English.
        if (LocaleUtils.isChinese(language)) {
            binding.chineseSimplifiedRadioButton.setChecked(true);
        } else if (LocaleUtils.isTraditionalChinese(language)) {
            binding.chineseTraditionalRadioButton.setChecked(true);
        } else if (LocaleUtils.isPortuguese(language)) {
            binding.portugueseRadioButton.setChecked(true);
        } else if (LocaleUtils.isVietnamese(language)) {
            binding.vietnameseRadioButton.setChecked(true);
        } else {
            binding.englishRadioButton.setChecked(true);
        }
    }

    private void applyGravity() {
        binding.englishRadioButton.setGravity(Gravity.CENTER_VERTICAL
                | WindowUtils.getLayoutGravity(this));
        binding.chineseSimplifiedRadioButton.setGravity(Gravity.CENTER_VERTICAL
                | WindowUtils.getLayoutGravity(this));
        binding.chineseTraditionalRadioButton.setGravity(Gravity.CENTER_VERTICAL
                | WindowUtils.getLayoutGravity(this));
        binding.portugueseRadioButton.setGravity(Gravity.CENTER_VERTICAL
                | WindowUtils.getLayoutGravity(this));
        binding.vietnameseRadioButton.setGravity(Gravity.CENTER_VERTICAL
                | WindowUtils.getLayoutGravity(this));
        binding.earthquakeCaption.setGravity(Gravity.CENTER_VERTICAL
                | WindowUtils.getLayoutGravity(this));
        binding.tsunamiSwitch.setGravity(Gravity.CENTER_VERTICAL
                | WindowUtils.getLayoutGravity(this));
        binding.breakingNewsSwitch.setGravity(Gravity.CENTER_VERTICAL
                | WindowUtils.getLayoutGravity(this));
        // The earthquake value text alone is aligned with getStartGravity. All the other controls
        // use the WindowUtils layout gravity.
        binding.earthquakeText.setGravity(Gravity.CENTER_VERTICAL | getStartGravity());
    }

    private void populateSettings() {
        int labelResId = getEarthquakeLabelResId(this);
        binding.earthquakeText.setText(getString(labelResId));
        binding.tsunamiSwitch.setChecked(NotificationPrefs.isTsunamiOn(this));
        binding.breakingNewsSwitch.setChecked(NotificationPrefs.isBreakingNewsOn(this));
        binding.earthquakeLayout.setOnClickListener(this::showEarthquakeDialog);
        restoreLanguageSelection();
    }

    private void setupToolbar(Toolbar toolbar) {
        // getSupportActionBar is only non-null after setSupportActionBar has run, which onCreate
        // does just before this call.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setTitle(getString(R.string.notification_settings));
        toolbar.getMenu().clear();
    }

    private void showEarthquakeDialog(View v) {
        EarthquakeDialogFragment dialog = EarthquakeDialogFragment.newInstance();
        // Passes the current label so the dialog can preselect it.
        dialog.setSelectedValue(binding.earthquakeText.getText().toString());
        dialog.show(getSupportFragmentManager(), FragmentTag.EarthquakeSelectDialog.name());
    }

    private void onPermissionResult(Boolean granted) {
        // If the permission is denied, nothing is saved and only the error dialog is shown.
        if (granted) {
            savePushSettings();
        } else {
            showSaveError();
        }
    }

    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        } else {
            savePushSettings();
        }
    }

    private void savePushSettings() {
        // The progress dialog is shown before the request starts, and the callback dismisses it on
        // both success and failure. Only the failure path also shows the error dialog.
        showSavingProgress();
        Analytics.getInstance(this)
                .updatePushSettings(collectPushSettings(), this, new Analytics.SaveCallback() {
                    @Override
                    public void onResult(Analytics.SaveResult result) {
                        if (result == Analytics.SaveResult.SUCCEEDED) {
                            progressDialog.dismiss();
                        } else {
                            progressDialog.dismiss();
                            showSaveError();
                        }
                    }
                });
    }

    private void showSaveError() {
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
                getString(R.string.dialog_notification_settings_error),
                getString(R.string.dialog_ok),
                4097, false
        );
        dialog.show(getSupportFragmentManager(), "tag");
    }

    private void showCookieOffDialog() {
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(
            getResources().getString(R.string.error_functional_cookie_off)
        );
        dialog.show(getSupportFragmentManager(), FragmentTag.LiveDetailDialog.name());
    }

    private void showSavingProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.dialog_progress_notification_settings));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void trackScreen() {
        analytics.setMetadata(consent.getLanguage(),
                Metadata.SCREEN_TRACKING_SETTINGS_PUSH_SETTINGS);
    }

    @Override
    public void onValueSelected(String label) {
        // Only updates the label. Nothing is saved until the user taps Save.
        binding.earthquakeText.setText(label);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is inflated first, and its root becomes the content view, so the binding
        // fields refer to the views on screen.
        binding = NotificationsSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        analytics = ((TelreNoPhoneApplication) getApplicationContext()).getAnalytics();

        consent = ((TelreNoPhoneApplication) getApplicationContext())
                .getUserRepository().getUserSettings();

        // Must run before setupToolbar, which reads getSupportActionBar.
        setSupportActionBar(binding.toolbar);
        setupToolbar(binding.toolbar);
        populateSettings();
        applyGravity();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.notifications_settings_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_save) {
            // When functional cookies are off, saving is blocked and neither a permission request
            // nor a save happens.
            if (!consent.isFunctionalCookie()) {
                showCookieOffDialog();
            } else {
                requestNotificationPermission();
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Home and save are handled here and return true. Any other item goes to the superclass.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen each time it resumes, tagged with the stored language.
        trackScreen();
    }
}
