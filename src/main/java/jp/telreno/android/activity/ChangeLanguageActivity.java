/*
 * Shows a screen where the user picks the app language. onCreate reads UserSettings from the
 * application and attaches a ChangeLanguagePresenter. It then builds one radio button per language
 * the presenter returns, and asks the presenter to mark the stored language when one already
 * exists. Save looks up the checked button in radioItems and passes that language's code to
 * presenter.changeLanguage. The presenter reports back through the ChangeLanguageView methods for
 * progress, connection errors, selection and navigation to the main screen. On first launch the
 * screen may also ask for the notification permission on Android 13 and later.
 */
package jp.telreno.android.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import jp.telreno.android.activity.BaseActivity;
import app.binding.SettingLanguageBaseBinding;
import app.binding2.WindowUtils;
import app.dialog.ConfirmDialogFragment;
import app.media.ChangeLanguagePresenter;
import app.repository.UserSettings;
import app.view.ChangeLanguageView;

import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.fragment.FragmentTag;
import jp.telreno.android.model.config.LanguageItem;
import jp.or.evnedor.nhkworld.tv.R;

import playback.tracking.Metadata;

/**
 * Lists the presenter's languages as radio buttons. When consent.isNeedToInitialLanguageSetting()
 * is true, up navigation is off, back leaves the app, and Save stays disabled until the user picks
 * a language.
 */
public class ChangeLanguageActivity extends BaseActivity implements ChangeLanguageView {
    /**
     * Intent extra key: createIntent always stores false, while createIntentWithPermissionRequest
     * stores the caller's value.
     */
    private static final String PARAM_FIRST_REQUEST_NOTIFICATION_PERMISSION = "first_request_notification_permission";

    /**
     * Holds one entry per presenter language, in list order, and ties each radio button to its
     * LanguageItem. Filled once in onCreate by populateLanguages.
     */
    private final List<LanguageOption> radioItems = new ArrayList<>();

    private SettingLanguageBaseBinding binding;
    /**
     * registerForActivityResult must be called before the activity reaches STARTED, and a field
     * initializer runs during construction, which meets that rule.
     */
    private final ActivityResultLauncher<String> notificationPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), ChangeLanguageActivity::onPermissionResult);
    private UserSettings consent;

    private ProgressDialog progressDialog;
    private ChangeLanguagePresenter presenter;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ChangeLanguageActivity.class);
        intent.putExtra(PARAM_FIRST_REQUEST_NOTIFICATION_PERMISSION, false);
        return intent;
    }

    public static Intent createIntentWithPermissionRequest(Context context, boolean firstRequest) {
        Intent intent = new Intent(context, ChangeLanguageActivity.class);
        intent.putExtra(PARAM_FIRST_REQUEST_NOTIFICATION_PERMISSION, firstRequest);
        return intent;
    }

    /**
     * The id passed in is the language's index in the presenter list, and saveSelectedLanguage
     * matches buttons back to languages by that id.
     */
    private AppCompatRadioButton createLanguageButton(LanguageItem item, int id) {
        AppCompatRadioButton button = new AppCompatRadioButton(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1
        );
        button.setLayoutParams(params);
        button.setId(id);
        button.setText(item.getName());
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER_VERTICAL | WindowUtils.getLayoutGravity(this));
        // ColorStateList picks the first spec that matches. A negative attribute means "state
        // absent", so unchecked buttons get the normal color and checked ones get the selected
        // color.
        button.setButtonTintList(
            new ColorStateList(
                new int[][]{
                    new int[]{-android.R.attr.state_checked},
                    new int[]{android.R.attr.state_checked}
                },
                new int[]{
                    ContextCompat.getColor(this, R.color.radio_button_normal),
                    ContextCompat.getColor(this, R.color.radio_button_selected)
                }
            )
        );

        int textMarginVertical = getResources().getDimensionPixelSize(R.dimen.language_radio_text_margin_top_bottom);
        int textMarginStart = getResources().getDimensionPixelSize(R.dimen.radio_text_margin_start);
        // Relative padding follows the layout direction, so the start padding sits on the right in
        // RTL layouts.
        button.setPaddingRelative(textMarginStart, textMarginVertical, 0, textMarginVertical);

        return button;
    }

    private void setSaveMenuItemEnabled(Menu menu, boolean enabled) {
        MenuItem saveMenuItem = menu.findItem(R.id.action_save);
        // When the menu has no save item, the call does nothing.
        if (saveMenuItem == null) {
            return;
        }
        saveMenuItem.setEnabled(enabled);
    }

    private void populateLanguages() {
        List<LanguageItem> languages = presenter.getLanguages();

        // Pairs each index with its item, so three languages become buttons with ids 0, 1 and 2.
        // An empty list adds no buttons.
        com.annimon.stream.Stream.range(0, languages.size())
                .map(index -> Pair.create(index, languages.get(index)))
                .map(this::createLanguageOption)
                .forEach(this::addLanguageOption);
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.title_language);
            // Up navigation is offered only after the initial language setting is done.
            boolean enabled = !consent.isNeedToInitialLanguageSetting();
            actionBar.setDisplayHomeAsUpEnabled(enabled);
            actionBar.setHomeButtonEnabled(enabled);
        }
        binding.toolbar.getMenu().clear();
    }

    private LanguageOption createLanguageOption(Pair<Integer, LanguageItem> indexAndItem) {
        return new LanguageOption(
                createLanguageButton(indexAndItem.second, indexAndItem.first),
                indexAndItem.second
        );
    }

    private void addLanguageOption(LanguageOption option) {
        radioItems.add(option);
        binding.languageRadioGroup.addView(option.radioButton);
    }

    /**
     * getCheckedRadioButtonId returns -1 when no button is checked. No button id (0 and up) equals
     * -1, so the loop finds nothing and changeLanguage is not called.
     */
    private void saveSelectedLanguage() {
        int checkedId = binding.languageRadioGroup.getCheckedRadioButtonId();
        for (LanguageOption item : radioItems) {
            if (checkedId == item.radioButton.getId()) {
                presenter.changeLanguage(item.languageItem.getCode());
                break;
            }
        }
    }

    @Override
    public void showProgress() {
        // A new dialog is created on each call and stored in the field. It cannot be cancelled, so
        // it stays until hideProgress runs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void showConnectionError() {
        // hideProgress dismisses the stored dialog, so this path expects showProgress to have run
        // since the last hide.
        hideProgress();
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
                getResources().getString(R.string.error_connect_server_message),
                getResources().getString(R.string.dialog_ok),
                4097, false
        );
        dialog.show(getSupportFragmentManager(), FragmentTag.ErrorDialog.name());
    }

    @Override
    public void hideProgress() {
        // Clearing the field means a second hideProgress call without a new showProgress would
        // dereference null.
        progressDialog.dismiss();
        progressDialog = null;
    }

    @Override
    public void navigateToMain() {
        Intent intent = MainActivity.createLanguageChangedIntent(this);

        startActivity(intent);
        // Finishing keeps this screen off the back stack behind the main screen.
        finish();
    }

    @Override
    public void selectLanguage(String code) {
        // Checks the first option whose code equals the given code, and the RadioGroup unchecks
        // the others. An unknown code changes nothing.
        for (LanguageOption item : radioItems) {
            if (item.languageItem.getCode().equals(code)) {
                item.radioButton.setChecked(true);
                break;
            }
        }
    }

    private static void onPermissionResult(Boolean granted) {
        // The result is not used.
    }

    private void requestNotificationPermission(boolean firstRequest) {
        // Asks only when all five conditions hold: API 33 or later, permission not yet granted,
        // the first-request extra set, the initial language setting still pending, and functional
        // cookies on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED
            && firstRequest && consent.isNeedToInitialLanguageSetting() && consent.isFunctionalCookie()
        ) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    @Override
    public void onBackPressed() {
        // During the initial language setting, back closes this activity and every activity below
        // it with the same affinity, instead of returning to an earlier screen.
        if (consent.isNeedToInitialLanguageSetting()) {
            // finish application
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_change_language);
        // Defaults to false when the extra is missing, so no permission request is made.
        boolean firstRequest = getIntent().getBooleanExtra(
                PARAM_FIRST_REQUEST_NOTIFICATION_PERMISSION, false);

        // The cast requires the application class to be TelreNoPhoneApplication.
        consent = ((TelreNoPhoneApplication) getApplicationContext())
                .getUserRepository().getUserSettings();

        presenter = new ChangeLanguagePresenter(this);
        presenter.attachView(this);

        setupToolbar();
        populateLanguages();

        // A stored language is marked only when one exists. During the initial setting no button
        // starts checked.
        if (!consent.isNeedToInitialLanguageSetting()) {
            presenter.loadSelectedLanguage();
        }
        String annotationText = getString(R.string.annotation_change_language);
        // append cookie consent information when functional cookie is off.
        if (!consent.isFunctionalCookie()) {
            // The blank line separates the functional-cookie notice from the main annotation.
            annotationText += "\n\n";
            annotationText += getString(R.string.annotation_change_language_functional_cookie_off);
        }
        binding.languageAnnotation.setText(annotationText);

        requestNotificationPermission(firstRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.change_language_menu, menu);

        // During the initial setting, Save starts disabled. The first check on any radio button
        // enables it, and nothing disables it again.
        if (consent.isNeedToInitialLanguageSetting()) {
            // Initial status
            setSaveMenuItemEnabled(menu, false);

            binding.languageRadioGroup.setOnCheckedChangeListener(
                    new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            setSaveMenuItemEnabled(menu, true);
                        }
                    }
            );
        }

        return true;
    }

    @Override
    public View onCreateView(View view, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(view, name, context, attrs);
    }

    @Override
    protected void onDestroy() {
        // The view is detached before super.onDestroy, so the presenter stops calling into an
        // activity that is being destroyed.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_save) {
            saveSelectedLanguage();
        }
        // After handling home or save, the item still goes to the superclass, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen reports it again.
        trackScreen();
    }

    private void trackScreen() {
        ((TelreNoPhoneApplication) getApplicationContext()).getAnalytics().setMetadata(
            consent.getLanguage(), Metadata.SCREEN_TRACKING_SETTINGS_LANGUAGES);
    }

    /**
     * Pairs a radio button with the LanguageItem it shows. Both references are fixed at
     * construction.
     */
    private static final class LanguageOption {
        private final AppCompatRadioButton radioButton;
        private final LanguageItem languageItem;

        public LanguageOption(AppCompatRadioButton radioButton, LanguageItem languageItem) {
            this.radioButton = radioButton;
            this.languageItem = languageItem;
        }
    }
}
