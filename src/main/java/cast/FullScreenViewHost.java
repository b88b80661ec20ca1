package cast;

import androidx.fragment.app.Fragment;

import app.detail.FullScreenHost;

/**
 * The activity that shows the cast controller and lets players turn full screen on and off.
 */
public interface FullScreenViewHost extends FullScreenHost {

    void showCastFragment(Fragment fragment);

    /**
     * Hides the controller; it stays added.
     */
    void dismissCastController();

    /**
     * Removes the controller.
     */
    void clearCastController();

    /**
     * Shows the one-time overlay that points at the cast button.
     */
    void dismissIntroOverlay();

    void removeIntroOverlay();
}
