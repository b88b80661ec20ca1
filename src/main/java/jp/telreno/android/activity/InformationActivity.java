/*
 * Shows a list of information entries in a RecyclerView. The two intent factories choose between a
 * close-icon variant with fetchAlreadyRead false and a variant without the icon that has
 * fetchAlreadyRead true. onCreate wires up analytics, UserSettings, the adapter and the toolbar,
 * then attaches an InformationPresenter that delivers data through showInformation. Leaving
 * through the toolbar home button stores the data's last-updated value in UserSettings when the
 * data is non-empty.
 */
package jp.telreno.android.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.InformationAdapter;
import jp.telreno.android.activity.BaseActivity;
import app.binding.ToolbarRecyclerBinding;
import app.media.InformationPresenter;
import app.model.SessionCounter;
import app.repository.UserSettings;
import app.view.InformationView;

import androidx.activity.result.contract.ActivityResultContracts;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.or.evnedor.nhkworld.tv.R;

import playback.tracking.Metadata;
import playback.tracking.TrackerSession;

public class InformationActivity extends BaseActivity implements InformationView {
    private static final String PARAM_NEED_CLOSE_BUTTON = "param_need_close_button";
    private static final String PARAM_FETCH_ALREADY_READ = "param_fetch_already_read";

    private ToolbarRecyclerBinding binding;
    private InformationPresenter presenter;

    private UserSettings consent;

    /**
     * Holds the last data from the presenter, and is null until showInformation first runs. The
     * home handler reads it.
     */
    private SessionCounter information;

    private InformationAdapter adapter;
    private TrackerSession analytics;
    private final ActivityResultLauncher<String> notificationPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), InformationActivity::onPermissionResult);

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, InformationActivity.class);
        intent.putExtra(PARAM_NEED_CLOSE_BUTTON, true);
        intent.putExtra(PARAM_FETCH_ALREADY_READ, false);
        return intent;
    }

    public static Intent createIntentForAlreadyRead(Context context) {
        Intent intent = new Intent(context, InformationActivity.class);
        intent.putExtra(PARAM_NEED_CLOSE_BUTTON, false);
        intent.putExtra(PARAM_FETCH_ALREADY_READ, true);
        return intent;
    }

    private void setupToolbar(boolean needClose) {
        // The close icon replaces the default navigation icon, but the button still reports
        // android.R.id.home to onOptionsItemSelected.
        if (needClose) {
            binding.toolbar.setNavigationIcon(R.drawable.ic_close);
        }
        setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setTitle(R.string.title_information);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    private static void onPermissionResult(Boolean granted) {
        // The result is not used.
    }

    private void requestNotificationPermission() {
        // Unlike the language screen, there is no first-request flag here. The request is made on
        // each onCreate while the initial language setting is pending, functional cookies are on,
        // the API is 33 or later and the permission is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED
            && consent.isNeedToInitialLanguageSetting()
            && consent.isFunctionalCookie()
        ) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    private void trackScreen() {
        analytics.setMetadata(consent.getLanguage(), Metadata.SCREEN_TRACKING_INFORMATION);
    }

    @Override
    public void showInformation(SessionCounter information) {
        // Kept in a field so the home handler can save its last-updated value, and also passed to
        // the adapter for display.
        this.information = information;
        adapter.setInformation(information);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_information);

        // Both flags default to false when an intent lacks the extras.
        boolean needCloseButton = getIntent().getBooleanExtra(PARAM_NEED_CLOSE_BUTTON, false);
        boolean fetchAlreadyRead = getIntent().getBooleanExtra(PARAM_FETCH_ALREADY_READ, false);

        // The cast requires the application class to be TelreNoPhoneApplication.
        analytics = ((TelreNoPhoneApplication) getApplicationContext()).getAnalytics();

        consent = ((TelreNoPhoneApplication) getApplicationContext())
                .getUserRepository().getUserSettings();

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the functional-cookie flag once, when it is constructed.
        adapter = new InformationAdapter(this, consent.isFunctionalCookie());
        binding.recyclerView.setAdapter(adapter);

        setupToolbar(needCloseButton);

        // The adapter is created before the presenter attaches, because showInformation writes to
        // it.
        presenter = new InformationPresenter(this, fetchAlreadyRead);
        presenter.attachView(this);

        requestNotificationPermission();
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // lastUpdated is saved only when data has arrived and has at least one entry. The
            // system back button does not pass through this handler, so it does not save the
            // value.
            if (information != null && information.size() > 0) {
                consent.setLastUpdated(information.getLastUpdated());
            }
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackScreen();
    }

}
