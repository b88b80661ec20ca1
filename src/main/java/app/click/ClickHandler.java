package app.click;

/**
 * Clicks bound in the main layout.
 */
public interface ClickHandler {

    /**
     * The settings button in the toolbar.
     */
    void openSettings();
}
