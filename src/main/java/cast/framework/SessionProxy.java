/*
 * Binder interface for a session proxy: options, state, updates, messages and errors arrive as
 * Bundles, and it also sets mute and reports its start time and wrapped session.
 */
package cast.framework;

import android.os.Bundle;
import android.os.IInterface;
import app.dynamic.ObjectWrapper;

public interface SessionProxy extends IInterface {
    long getStartTime();

    ObjectWrapper getWrappedSession();

    void onSessionError(Bundle entry);

    void onSessionMessage(Bundle message);

    void onSessionUpdate(Bundle message);

    void setMuted(boolean useRoutingVolume);

    void setSessionOptions(Bundle options);

    void setSessionState(Bundle state);
}
