package app.click;

/**
 * Clicks bound in the main layout.
 */
public interface ClickHandler {

    /**
     * The settings button in the toolbar.
     */
    void openSettings();

    /**
     * The audio news bar: plays the news audio.
     */
    void onPrimaryClick();
}
