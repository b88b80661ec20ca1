/*
 * Shows the settings screen from the activity_settings layout, with a toolbar that has a close
 * icon and a title. It reports a settings screen view to analytics on each resume. Both the
 * tracker and the user settings come from the application object in onCreate, which runs before
 * onResume needs them.
 */
package jp.telreno.android.activity;

import jp.telreno.android.activity.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;

import app.binding.AppBarToolbarBinding;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.or.evnedor.nhkworld.tv.R;

import app.repository.UserSettings;

import playback.tracking.Metadata;

import playback.tracking.TrackerSession;

public class SettingsActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    private AppBarToolbarBinding binding;
    private TrackerSession tracker;
    private UserSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings);
        tracker = ((TelreNoPhoneApplication) getApplicationContext()).getAnalytics();
        settings = ((TelreNoPhoneApplication) getApplicationContext()).getUserRepository().getUserSettings();

        setupToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Tracked in onResume rather than onCreate, so coming back to this screen records the view
        // again.
        trackScreen();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Home finishes the activity, and the event is still passed on to the superclass.
        if (id ==  android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupToolbar() {
        // The close icon is set on the toolbar before the toolbar becomes the action bar.
        binding.toolbar.setNavigationIcon(R.drawable.ic_close);
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.title_settings);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    private void trackScreen() {
        // Tagged with the user's language as it stands at the moment of tracking.
        tracker.setMetadata(settings.getLanguage(), Metadata.SCREEN_TRACKING_SETTINGS);
    }
}
