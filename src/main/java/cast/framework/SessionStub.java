/*
 * Base for session binder objects, plus the asInterface factory that turns a raw binder into a
 * Session.
 */
package cast.framework;

import android.os.IBinder;
import android.os.IInterface;

public abstract class SessionStub extends BaseStub implements Session {
    public static Session asInterface(IBinder iBinder) {
        Session sessionBinder;
        if (iBinder == null) {
            return null;
        }
        // In the same process the binder returns the local Session object directly; otherwise
        // calls go through a new SessionBinderProxy.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.cast.framework.ISession");
        if (queryLocalInterface instanceof Session) {
            sessionBinder = (Session) queryLocalInterface;
        } else {
            sessionBinder = new SessionBinderProxy(iBinder);
        }
        return sessionBinder;
    }

    protected SessionStub() {
        super("com.google.android.gms.cast.framework.ISession");
    }
}
