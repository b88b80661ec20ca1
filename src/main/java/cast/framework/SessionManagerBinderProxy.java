/*
 * Client side of the session manager binder interface. Every method starts a parcel with the
 * interface token and sends a fixed transaction code. Listener methods pass the listener as a
 * binder, and getters read one value from the reply and then recycle it. Add and remove use
 * separate codes, 4 and 5 for proxy listeners and 3 and 2 for manager listeners, so the remote
 * stub must number them the same way.
 */
package cast.framework;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import app.dynamic.ObjectWrapper;

public final class SessionManagerBinderProxy extends BaseProxy implements SessionManager {
    SessionManagerBinderProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.ISessionManager");
    }

    @Override // cast.framework.SessionManager
    public final void addSessionProxyListener(SessionProxyListener listener) throws RemoteException {
        Parcel data = super.obtainAndWriteInterfaceToken();
        // writeStrongInterface sends the listener's binder, and a null listener is written as a
        // null binder.
        data.writeStrongInterface(listener);
        super.transactAndReadExceptionReturnVoid(4, data);
    }

    @Override // cast.framework.SessionManager
    public final void removeSessionProxyListener(SessionProxyListener listener) throws RemoteException {
        Parcel data = super.obtainAndWriteInterfaceToken();
        data.writeStrongInterface(listener);
        super.transactAndReadExceptionReturnVoid(5, data);
    }

    @Override // cast.framework.SessionManager
    public final void addSessionManagerListener(SessionManagerListener sessionManagerListener) throws RemoteException {
        Parcel data = super.obtainAndWriteInterfaceToken();
        data.writeStrongInterface(sessionManagerListener);
        super.transactAndReadExceptionReturnVoid(3, data);
    }

    @Override // cast.framework.SessionManager
    public final int getVersion() {
        // Code 8 returns the version as one int.
        Parcel reply = super.transactAndReadException(8, super.obtainAndWriteInterfaceToken());
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override // cast.framework.SessionManager
    public final ObjectWrapper getSessionWrapper() {
        // Code 1 yields the session wrapper and code 7 below yields the manager wrapper; both come
        // back as binders turned into ObjectWrapper.
        Parcel retval = super.transactAndReadException(1, super.obtainAndWriteInterfaceToken());
        ObjectWrapper wrapper = ObjectWrapper.Stub.fromBinder(retval.readStrongBinder());
        retval.recycle();
        return wrapper;
    }

    @Override // cast.framework.SessionManager
    public final ObjectWrapper getSessionManagerWrapper() {
        Parcel reply = super.transactAndReadException(7, super.obtainAndWriteInterfaceToken());
        ObjectWrapper wrapper = ObjectWrapper.Stub.fromBinder(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }

    @Override // cast.framework.SessionManager
    public final void removeSessionManagerListener(SessionManagerListener sessionManagerListener) throws RemoteException {
        Parcel data = super.obtainAndWriteInterfaceToken();
        data.writeStrongInterface(sessionManagerListener);
        super.transactAndReadExceptionReturnVoid(2, data);
    }

    @Override // cast.framework.SessionManager
    public final void setSessionFlags(boolean flag1, boolean flag2) throws RemoteException {
        Parcel data = super.obtainAndWriteInterfaceToken();
        // the first flag is sent as given
        data.writeInt(flag1 ? 1 : 0);
        // The second flag is encoded the same way, 1 for true and 0 for false, so the parcel holds
        // two ints.
        data.writeInt(flag2 ? 1 : 0);
        // Code 6 carries both flags.
        super.transactAndReadExceptionReturnVoid(6, data);
    }
}
