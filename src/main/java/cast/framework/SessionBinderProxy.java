package cast.framework;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import app.dynamic.ObjectWrapper;

/**
 * Client-side proxy for ISession. Each method sends a fixed transaction code, and the remote side
 * must dispatch on the same numbers.
 */
public final class SessionBinderProxy extends com.google.android.gms.internal.cast.a_2 implements Session {
    SessionBinderProxy(IBinder binder) {
        super(binder, "com.google.android.gms.cast.framework.ISession");
    }

    @Override // cast.framework.Session
    public final boolean isSessionResumed() {
        // The reply is read before recycle(), because a recycled parcel goes back to the pool and
        // must not be read again.
        Parcel retval = super.t(9, super.r());
        boolean bool = com.google.android.gms.internal.cast.v0_2.f(retval);
        retval.recycle();
        return bool;
    }

    @Override // cast.framework.Session
    public final void setVolumeLevel(int level) throws RemoteException {
        Parcel data = super.r();
        data.writeInt(level);
        // Setters write only their int argument. This is code 13; setPlaybackState uses 15 and
        // setDisplayMode uses 12.
        super.F(13, data);
    }

    @Override // cast.framework.Session
    public final boolean isConnecting() {
        Parcel retval = super.t(5, super.r());
        boolean bool = com.google.android.gms.internal.cast.v0_2.f(retval);
        retval.recycle();
        return bool;
    }

    @Override // cast.framework.Session
    public final int getConnectionState() {
        Parcel retval = super.t(17, super.r());
        // Code 17 replies with a single int, and nothing else is read from the reply.
        int that = retval.readInt();
        retval.recycle();
        return that;
    }

    @Override // cast.framework.Session
    public final int getSessionStatus() {
        Parcel retval = super.t(18, super.r());
        int that = retval.readInt();
        retval.recycle();
        return that;
    }

    @Override // cast.framework.Session
    public final ObjectWrapper getDeviceWrapper() {
        Parcel retval = super.t(1, super.r());
        ObjectWrapper wrapper = ObjectWrapper.Stub.asInterface(retval.readStrongBinder());
        retval.recycle();
        return wrapper;
    }

    @Override // cast.framework.Session
    public final void setPlaybackState(int state) throws RemoteException {
        Parcel data = super.r();
        data.writeInt(state);
        super.F(15, data);
    }

    @Override // cast.framework.Session
    public final boolean isStopped() {
        Parcel retval = super.t(6, super.r());
        boolean bool = com.google.android.gms.internal.cast.v0_2.f(retval);
        retval.recycle();
        return bool;
    }

    @Override // cast.framework.Session
    public final void setDisplayMode(int mode) throws RemoteException {
        Parcel data = super.r();
        data.writeInt(mode);
        super.F(12, data);
    }
}
