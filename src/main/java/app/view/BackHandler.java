package app.view;

/**
 * News tabs: the audio news bar and its errors.
 */
public interface BackHandler {

    /**
     * Audio news is not available; the bar is closed.
     */
    void onBackPressed();

    /**
     * Audio news could not be loaded.
     */
    void showErrorDialog();
}
