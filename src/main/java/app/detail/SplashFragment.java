/*
 * Shows the splash image and reports a splash screen view to the analytics tracker, tagged with
 * the user's language. The tracker and settings are fetched from the application in onCreate. The
 * report is sent each time the view is created, and showLogo later swaps the image for the logo.
 */
package app.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.or.evnedor.nhkworld.tv.R;

import app.binding.ImageOnlyBinding;

import playback.tracking.TrackerSession;

import app.repository.UserSettings;

import playback.tracking.Metadata;

public class SplashFragment extends Fragment {
    private ImageOnlyBinding binding;
    private TrackerSession trackerSession;
    private UserSettings userSettings;

    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    private void trackSplashScreen() {
        // The language is read at call time, so a changed setting shows up in the next report.
        trackerSession.setMetadata(userSettings.getLanguage(), Metadata.SCREEN_TRACKING_SPLASH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        trackerSession = ((TelreNoPhoneApplication) requireContext().getApplicationContext()).getAnalytics();
        userSettings = ((TelreNoPhoneApplication) requireContext().getApplicationContext()).getUserRepository().getUserSettings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_splash, container, false);

        // Sent each time a view is created, so a re-created view reports again.
        trackSplashScreen();

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Cleared on destroy. The tracker is only used from onCreateView, which runs before this.
        trackerSession = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    /**
     * Needs a live view. binding is null after onDestroyView.
     */
    public void showLogo() {
        binding.imageView.setImageResource(R.drawable.icn_logo_nhk_disabled);
    }
}
