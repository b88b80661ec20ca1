/*
 * Fetches the wrapped form of a discovery endpoint and turns a RemoteException into a logged error
 * and a null result.
 */
package cast.framework;

import android.os.RemoteException;
import app.dynamic.ObjectWrapper;
import com.google.android.gms.cast.internal.Logger;

public final class WrappedThisProvider {
    /**
     * Log tag shared by the messages from this helper.
     */
    private static final Logger logger = new Logger("DiscoveryManager");
    private final DiscoveryEndpoint wrapped;

    WrappedThisProvider(DiscoveryEndpoint iDiscoveryCallback) {
        this.wrapped = iDiscoveryCallback;
    }

    public final ObjectWrapper getWrapped() {
        try {
            // keeps the RemoteException handler valid for the compiler
            if (false) {
                throw (RemoteException) null;
            }
            return wrapped.getWrappedThis();
        } catch (RemoteException exception) {
            logger.e(exception, "Unable to call %s on %s.", "getWrappedThis", DiscoveryEndpoint.class.getSimpleName());
            // Callers must handle null, which signals that the remote call failed.
            return null;
        }
    }
}
