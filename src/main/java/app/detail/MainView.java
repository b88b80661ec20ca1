package app.detail;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import jp.telreno.android.model.GlobalCategory;

/**
 * The main activity: its toolbar, as the tab screens use it, and the startup steps its presenter
 * drives.
 */
public interface MainView {

    /**
     * Rebuilds the toolbar menu; 0 leaves only the cast item.
     */
    void inflateMenu(int menuId, Toolbar.OnMenuItemClickListener listener);

    /**
     * Detail look: back arrow and title.
     */
    void setTitle(String title);

    /**
     * Top look: settings button and logo.
     */
    void showHomeButton();

    void showSplash();

    /**
     * The splash stays, with its logo greyed out.
     */
    void notifySplashFinished();

    void showPolicyFragment();

    /**
     * Update dialog; its buttons open the store or retry.
     */
    void showConfirmDialog(String title, String message);

    /**
     * Service error; closing it closes the app.
     */
    void showAlertDialog(String title, String message);

    /**
     * Error; closing it closes the app.
     */
    void showDialog(String title, String message);

    void openInformation();

    /**
     * Startup is done; the tabs are shown.
     */
    void onInitialized(boolean requestPermission);

    void showContents(GlobalCategory globalCategory, String tabId);

    void showAudioFragment(Fragment fragment);

    void dismissAudioController();

    void showPlaybackError();

    void closeActivity();
}
