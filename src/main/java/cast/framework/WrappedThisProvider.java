package cast.framework;

import android.os.RemoteException;
import app.dynamic.ObjectWrapper;
import internal.CastLogger;

public final class WrappedThisProvider {
    private static final CastLogger logger = new CastLogger("DiscoveryManager");
    private final DiscoveryEndpoint wrapped;

    WrappedThisProvider(DiscoveryEndpoint iDiscoveryCallback) {
        this.wrapped = iDiscoveryCallback;
    }

    /**
     * Returns null when the remote call fails, after logging the failure. Callers must check for
     * null instead of catching an exception.
     */
    public final ObjectWrapper getWrapped() {
        try {
            // keeps the RemoteException handler valid for the compiler
            if (false) {
                throw (RemoteException) null;
            }
            return wrapped.getWrappedThis();
        } catch (RemoteException exception) {
            logger.error(exception, "Unable to call %s on %s.", "getWrappedThis", DiscoveryEndpoint.class.getSimpleName());
            return null;
        }
    }
}
