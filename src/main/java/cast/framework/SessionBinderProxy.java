/*
 * Client side of the session binder interface. Each method writes the interface token and sends a
 * fixed transaction code through BaseProxy. Getters read one value from the reply before recycling
 * it, and setters send one int and read back only the exception status. The codes must match the
 * numbering the remote stub uses.
 */
package cast.framework;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import app.dynamic.ObjectWrapper;

public final class SessionBinderProxy extends BaseProxy implements Session {
    SessionBinderProxy(IBinder binder) {
        super(binder, "com.google.android.gms.cast.framework.ISession");
    }

    @Override // cast.framework.Session
    public final boolean isSessionResumed() {
        // Transaction code 9; the reply holds one boolean, which is read before the parcel is
        // recycled.
        Parcel retval = super.transactAndReadException(9, super.obtainAndWriteInterfaceToken());
        boolean bool = retval.readBoolean();
        retval.recycle();
        return bool;
    }

    @Override // cast.framework.Session
    public final void setVolumeLevel(int level) throws RemoteException {
        Parcel data = super.obtainAndWriteInterfaceToken();
        data.writeInt(level);
        // Code 13 carries the level as the only argument.
        super.transactAndReadExceptionReturnVoid(13, data);
    }

    @Override // cast.framework.Session
    public final boolean isConnecting() {
        Parcel retval = super.transactAndReadException(5, super.obtainAndWriteInterfaceToken());
        boolean bool = retval.readBoolean();
        retval.recycle();
        return bool;
    }

    @Override // cast.framework.Session
    public final int getConnectionState() {
        // Code 17; the connection state comes back as a raw int, with no range check here.
        Parcel retval = super.transactAndReadException(17, super.obtainAndWriteInterfaceToken());
        int that = retval.readInt();
        retval.recycle();
        return that;
    }

    @Override // cast.framework.Session
    public final int getSessionStatus() {
        // Code 18 returns the status as a raw int.
        Parcel retval = super.transactAndReadException(18, super.obtainAndWriteInterfaceToken());
        int that = retval.readInt();
        retval.recycle();
        return that;
    }

    @Override // cast.framework.Session
    public final ObjectWrapper getDeviceWrapper() {
        Parcel retval = super.transactAndReadException(1, super.obtainAndWriteInterfaceToken());
        // Code 1 replies with a binder, which is converted back into an ObjectWrapper interface.
        ObjectWrapper wrapper = ObjectWrapper.Stub.fromBinder(retval.readStrongBinder());
        retval.recycle();
        return wrapper;
    }

    @Override // cast.framework.Session
    public final void setPlaybackState(int state) throws RemoteException {
        Parcel data = super.obtainAndWriteInterfaceToken();
        data.writeInt(state);
        // Code 15 sends the playback state as one int.
        super.transactAndReadExceptionReturnVoid(15, data);
    }

    @Override // cast.framework.Session
    public final boolean isStopped() {
        // Code 6 returns one boolean.
        Parcel retval = super.transactAndReadException(6, super.obtainAndWriteInterfaceToken());
        boolean bool = retval.readBoolean();
        retval.recycle();
        return bool;
    }

    @Override // cast.framework.Session
    public final void setDisplayMode(int mode) throws RemoteException {
        Parcel data = super.obtainAndWriteInterfaceToken();
        data.writeInt(mode);
        // Code 12 sends the mode as one int.
        super.transactAndReadExceptionReturnVoid(12, data);
    }
}
