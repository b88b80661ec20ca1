package app.view;

import androidx.fragment.app.Fragment;

/**
 * The on-demand tab bar, as seen by its presenter and by the pages it holds.
 */
public interface TabsListener {

    /**
     * Every tab has finished its first load.
     */
    void onTabsReady();

    /**
     * The tab loaded no contents and is taken off the bar.
     */
    void onTabRemoved(String tabId);

    /**
     * Opens a detail screen over the tab pages.
     */
    void showSecondaryDetail(Fragment detailFragment);

    /**
     * Switches the bar to audio.
     */
    void selectAudioButton();
}
