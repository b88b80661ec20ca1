/*
 * Relays cast client connection events to the session listener held by a SessionManagerImpl. Each
 * callback returns early when no listener is registered. It catches RemoteException from the
 * listener and logs which method failed instead of propagating the exception.
 */
package cast.framework;

import android.os.RemoteException;
import com.google.android.gms.common.api.Status;
import cast.ConnectionCallbacks;

final class SessionConnectionCallbacks extends ConnectionCallbacks {
    final SessionManagerImpl session;

    /**
     * The marker argument is unused; only the session manager is kept.
     */
    SessionConnectionCallbacks(SessionManagerImpl sessionManagerImpl, ConnectionCallbacksMarker marker) {
        this.session = sessionManagerImpl;
    }

    @Override // cast.ConnectionCallbacks
    public final void onDisconnected(int i) {
        if (SessionManagerImpl.getSessionListener(this.session) == null) {
            return;
        }
        try {
            // A disconnect is reported through the listener's onConnectionFailed, with the raw
            // code wrapped in a Status, the same path onConnectionFailed uses.
            SessionManagerImpl.getSessionListener(this.session).onConnectionFailed(new Status(i));
        } catch (RemoteException exception) {
            SessionManagerImpl.getLogger().error(exception, "Unable to call %s on %s.", "onDisconnected", CastSessionListener.class.getSimpleName());
        }
    }

    @Override // cast.ConnectionCallbacks
    public final void onConnected() {
        if (SessionManagerImpl.getSessionListener(this.session) == null) {
            return;
        }
        try {
            // The connection observer, if any, is told first; if it throws RemoteException, the
            // listener's onConnected is skipped and only the log entry is written.
            if (SessionManagerImpl.getConnectionObserver(this.session) != null) {
                SessionManagerImpl.getConnectionObserver(this.session).onConnected();
            }
            // The listener receives null as the connection hint.
            SessionManagerImpl.getSessionListener(this.session).onConnected(null);
        } catch (RemoteException exception) {
            SessionManagerImpl.getLogger().error(exception, "Unable to call %s on %s.", "onConnected", CastSessionListener.class.getSimpleName());
        }
    }

    @Override // cast.ConnectionCallbacks
    public final void onConnectionFailed(int i) {
        if (SessionManagerImpl.getSessionListener(this.session) == null) {
            return;
        }
        try {
            SessionManagerImpl.getSessionListener(this.session).onConnectionFailed(new Status(i));
        } catch (RemoteException exception) {
            SessionManagerImpl.getLogger().error(exception, "Unable to call %s on %s.", "onConnectionFailed", CastSessionListener.class.getSimpleName());
        }
    }

    @Override // cast.ConnectionCallbacks
    public final void onConnectionSuspended(int i) {
        if (SessionManagerImpl.getSessionListener(this.session) == null) {
            return;
        }
        try {
            // The suspension cause is passed through unchanged as an int.
            SessionManagerImpl.getSessionListener(this.session).onConnectionSuspended(i);
        } catch (RemoteException exception) {
            SessionManagerImpl.getLogger().error(exception, "Unable to call %s on %s.", "onConnectionSuspended", CastSessionListener.class.getSimpleName());
        }
    }
}
