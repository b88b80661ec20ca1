package app.binding2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

/**
 * Screen state of the activity that shows a player: landscape full screen while enabled, portrait
 * otherwise, and the screen kept on while the player is active.
 */
public class ScreenLock {
    private Activity activity;

    public ScreenLock(Context context) {
        this.activity = (Activity) context;
    }

    public void setActive(boolean active) {
        if (active) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void enable() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        WindowUtils.enterFullscreen(activity.getWindow());
    }

    public void disable() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        WindowUtils.exitFullscreen(activity.getWindow());
    }

    /**
     * Leaves the activity in portrait with the screen flag cleared, and drops the reference.
     */
    public void release() {
        setActive(false);
        disable();
        activity = null;
    }
}
