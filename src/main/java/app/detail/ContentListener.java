package app.detail;

/**
 * A screen the host shows and hides as a whole: a tab's main screen, or a detail over the tabs.
 */
public interface ContentListener {

    void onShow();

    void onHide();

    /**
     * Rebuilds the screen's toolbar menu.
     */
    void updateMenu();
}
