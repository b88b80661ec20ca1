/*
 * Broadcasts cast device events from a single Cast.Listener to the listeners registered on a
 * SessionManagerImpl. Each callback iterates a fresh HashSet copy of those listeners, so a
 * listener that registers or unregisters others during its callback does not change the loop in
 * progress.
 */
package cast.framework;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.Cast;
import java.util.HashSet;
import java.util.Iterator;

final class SessionListenerFanout extends Cast.Listener {
    final SessionManagerImpl session;

    /**
     * The marker argument is unused.
     */
    SessionListenerFanout(SessionManagerImpl castContextImpl, ListenerFanoutMarker marker) {
        this.session = castContextImpl;
    }

    @Override // com.google.android.gms.cast.Cast.Listener
    public final void onApplicationMetadataChanged(ApplicationMetadata metadata) {
        // Iteration order comes from the HashSet copy and is unspecified, so listeners must not
        // rely on the order of calls.
        Iterator it = new HashSet(SessionManagerImpl.getCastListeners(this.session)).iterator();
        while (it.hasNext()) {
            ((Cast.Listener) it.next()).onApplicationMetadataChanged(metadata);
        }
    }

    @Override // com.google.android.gms.cast.Cast.Listener
    public final void onActiveInputStateChanged(int i) {
        Iterator it = new HashSet(SessionManagerImpl.getCastListeners(this.session)).iterator();
        while (it.hasNext()) {
            ((Cast.Listener) it.next()).onActiveInputStateChanged(i);
        }
    }

    @Override // com.google.android.gms.cast.Cast.Listener
    public final void onVolumeChanged() {
        Iterator it = new HashSet(SessionManagerImpl.getCastListeners(this.session)).iterator();
        while (it.hasNext()) {
            ((Cast.Listener) it.next()).onVolumeChanged();
        }
    }

    @Override // com.google.android.gms.cast.Cast.Listener
    public final void onStandbyStateChanged(int i) {
        Iterator it = new HashSet(SessionManagerImpl.getCastListeners(this.session)).iterator();
        while (it.hasNext()) {
            ((Cast.Listener) it.next()).onStandbyStateChanged(i);
        }
    }

    @Override // com.google.android.gms.cast.Cast.Listener
    public final void onApplicationDisconnected(int i) {
        // The state is updated and the session-ended notice is sent before any listener is called,
        // so listeners run after the session manager has recorded the disconnect.
        SessionManagerImpl.setConnectionState(this.session, i);
        // The same disconnect code serves as both the new connection state and the end reason.
        this.session.notifySessionEnded(i);
        Iterator it = new HashSet(SessionManagerImpl.getCastListeners(this.session)).iterator();
        while (it.hasNext()) {
            ((Cast.Listener) it.next()).onApplicationDisconnected(i);
        }
    }

    @Override // com.google.android.gms.cast.Cast.Listener
    public final void onApplicationStatusChanged() {
        Iterator it = new HashSet(SessionManagerImpl.getCastListeners(this.session)).iterator();
        while (it.hasNext()) {
            ((Cast.Listener) it.next()).onApplicationStatusChanged();
        }
    }
}
