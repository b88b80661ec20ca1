package app.dynamic;

import android.os.IBinder;

/**
 * Client side of an ObjectWrapper that lives in another process. It carries no calls, only the
 * remote binder.
 */
final class ObjectWrapperProxy implements ObjectWrapper {
    private final IBinder remote;

    ObjectWrapperProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
