/*
 * Binder interface with a Stub base class. fromBinder converts an IBinder into an ObjectWrapper,
 * reusing a same-process implementation when the binder has one and otherwise wrapping it in
 * ObjectWrapperProxy.
 */
package app.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import cast.framework.BaseStub;

public interface ObjectWrapper extends IInterface {
    public static abstract class Stub extends BaseStub implements ObjectWrapper {
        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static ObjectWrapper fromBinder(IBinder iBinder) {
            // A null binder yields null rather than a proxy.
            if (iBinder == null) {
                return null;
            }
            // This descriptor must equal the one given to the Stub constructor, or the local
            // lookup never matches and a proxy is always built.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (queryLocalInterface instanceof ObjectWrapper) {
                return (ObjectWrapper) queryLocalInterface;
            }
            return new ObjectWrapperProxy(iBinder);
        }
    }
}
