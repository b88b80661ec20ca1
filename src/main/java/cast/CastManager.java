package cast;

import android.app.Activity;

import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;

/**
 * Ties the process-wide app.playback.CastManager to one activity. Between resume and pause the cast
 * listeners are registered, and once initialized the host shows the mini controller while a cast
 * device is connected.
 */
public class CastManager {

    private final app.playback.CastManager castManager;
    private FullScreenViewHost host;
    private boolean controllerShown = false;

    private final CastStateListener castStateListener = new CastStateListener() {
        @Override
        public void onCastStateChanged(int state) {
            updateController(state);
        }
    };

    public CastManager(Activity activity) {
        castManager = app.playback.CastManager.getInstance(activity);
    }

    public void attach(FullScreenViewHost host) {
        this.host = host;
    }

    /**
     * Called once the main screen is shown. The controller follows the cast state from here on,
     * starting with the current one.
     */
    public void initialize() {
        castManager.addCastStateListener(castStateListener);
        updateController(castManager.getCastState());
    }

    public void resume() {
        castManager.attach();
    }

    public void pause() {
        castManager.release();
    }

    public void release() {
        castManager.removeCastStateListener(castStateListener);
        host = null;
    }

    /**
     * Shows the controller once a device is connected and removes it when none is. Connecting
     * leaves it as it is.
     */
    private void updateController(int state) {
        if (host == null) {
            return;
        }
        if (state == CastState.CONNECTED) {
            if (!controllerShown) {
                host.showCastFragment(CastControllerFragment.newInstance());
                controllerShown = true;
            }
        } else if (state != CastState.CONNECTING) {
            host.clearCastController();
            controllerShown = false;
        }
    }
}
