/*
 * Carries connection requests arriving over binder into the cast client held by a
 * SessionManagerImpl. Start, join and leave each read that client, do nothing unless it exists and
 * reports connected, and then queue a task API call tagged with a method key. Start and join
 * attach a listener for the outcome, while connection-state changes go straight back to the
 * session manager.
 */
package cast.framework;

import cast.CastClient;
import cast.CastClientImpl;
import com.google.android.gms.cast.LaunchOptions;
import cast.JoinSessionCall;
import internal.CastServiceClient;
import remote.BinderCall;
import tasks.TaskCompletion;

final class ConnectionControllerCallbacks extends ConnectionControllerStub {
    /**
     * Session manager whose cast client and connection state these callbacks read and update.
     */
    final SessionManagerImpl session;

    /**
     * The marker argument is not stored; only the session manager is kept.
     */
    ConnectionControllerCallbacks(SessionManagerImpl castContextImpl, ControllerCallbacksMarker marker) {
        this.session = castContextImpl;
    }

    @Override // cast.framework.ConnectionController
    public final void startConnection(String str, LaunchOptions connectionRequest) {
        if (SessionManagerImpl.getCastClient(this.session) == null) {
            return;
        }
        // Requests made while the client is disconnected are dropped with no error and no
        // callback.
        if (SessionManagerImpl.getCastClient(this.session).isConnected()) {
            CastClient castConnectionController = SessionManagerImpl.getCastClient(this.session);
            // The client must be a CastClientImpl; any other implementation makes this cast throw
            // ClassCastException.
            CastClientImpl gmsCastConnectionController = (CastClientImpl) castConnectionController;
            // The call runs with method key 8406, and its outcome goes to a
            // StartConnectionListener that holds this object.
            gmsCastConnectionController.runTask(com.google.android.gms.common.api.internal.TaskApiCall.builder().run((BinderCall<CastServiceClient, TaskCompletion>) (client, completion) -> gmsCastConnectionController.startConnection(str, connectionRequest, client, completion)).setMethodKey(8406).build())
                    .addCompletionListener(new StartConnectionListener(this));
        }
    }

    @Override // cast.framework.ConnectionController
    public final void setConnectionState(int i) {
        SessionManagerImpl.setConnectionState(this.session, i);
    }

    @Override // cast.framework.ConnectionController
    public final void joinSession(String sessionId, String str2) {
        if (SessionManagerImpl.getCastClient(this.session) == null) {
            return;
        }
        if (SessionManagerImpl.getCastClient(this.session).isConnected()) {
            CastClient castConnectionController = SessionManagerImpl.getCastClient(this.session);
            CastClientImpl gmsCastConnectionController = (CastClientImpl) castConnectionController;
            // JoinSessionCall receives the client and both strings in their given order, with null
            // as its last argument; key 8407 tags the call.
            gmsCastConnectionController.runTask(com.google.android.gms.common.api.internal.TaskApiCall.builder().run(new JoinSessionCall(gmsCastConnectionController, sessionId, str2, null)).setMethodKey(8407).build())
                    .addCompletionListener(new JoinSessionListener(this));
        }
    }

    @Override // cast.framework.ConnectionController
    public final void leaveSession(String str) {
        if (SessionManagerImpl.getCastClient(this.session) == null) {
            return;
        }
        if (SessionManagerImpl.getCastClient(this.session).isConnected()) {
            CastClient castConnectionController = SessionManagerImpl.getCastClient(this.session);
            CastClientImpl gmsCastConnectionController = (CastClientImpl) castConnectionController;
            // Key 8409 tags this call, and no completion listener is attached, so its result is
            // not observed here.
            gmsCastConnectionController.runTask(com.google.android.gms.common.api.internal.TaskApiCall.builder().run((BinderCall<CastServiceClient, TaskCompletion>) (client, completion) -> gmsCastConnectionController.leaveSession(str, client, completion)).setMethodKey(8409).build());
        }
    }
}
