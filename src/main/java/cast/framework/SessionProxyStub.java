/*
 * Receives binder calls for the session proxy and routes each code to its method. Codes 2, 3, 7, 8
 * and 9 read a single Bundle, and code 4 reads a boolean. These codes reject leftover data, call
 * the method and share the empty no-exception reply after the switch. Codes 1, 5 and 6 write a
 * result and return at once.
 */
package cast.framework;

import android.os.Bundle;
import android.os.Parcel;
import app.dynamic.ObjectWrapper;

public abstract class SessionProxyStub extends BaseStub implements SessionProxy {
    public SessionProxyStub() {
        super("com.google.android.gms.cast.framework.ISessionProxy");
    }

    @Override // cast.framework.BaseStub
    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int flags) {
        switch (i) {
            case 1:
                ObjectWrapper wrappedSession = getWrappedSession();
                parcel2.writeNoException();
                parcel2.writeStrongInterface(wrappedSession);
                return true;
            case 2:
                // readTypedObject gives null when the sender marked the Bundle as absent, so every
                // Bundle method must accept null.
                Bundle retval = (Bundle) parcel.readTypedObject(Bundle.CREATOR);
                parcel.enforceNoDataAvail();
                setSessionOptions(retval);
                break;
            case 3:
                Bundle data = (Bundle) parcel.readTypedObject(Bundle.CREATOR);
                parcel.enforceNoDataAvail();
                onSessionUpdate(data);
                break;
            case 4:
                boolean muted = parcel.readBoolean();
                parcel.enforceNoDataAvail();
                setMuted(muted);
                break;
            case 5:
                // The start time goes back as a 64-bit long.
                long startTime = getStartTime();
                parcel2.writeNoException();
                parcel2.writeLong(startTime);
                return true;
            case 6:
                parcel2.writeNoException();
                // Code 6 answers with the fixed integer 12451000.
                parcel2.writeInt(12451000);
                return true;
            case 7:
                Bundle entry = (Bundle) parcel.readTypedObject(Bundle.CREATOR);
                parcel.enforceNoDataAvail();
                onSessionError(entry);
                break;
            case 8:
                Bundle message = (Bundle) parcel.readTypedObject(Bundle.CREATOR);
                parcel.enforceNoDataAvail();
                onSessionMessage(message);
                break;
            case 9:
                Bundle state = (Bundle) parcel.readTypedObject(Bundle.CREATOR);
                parcel.enforceNoDataAvail();
                setSessionState(state);
                break;
            default:
                // Unknown codes return false without writing to the reply.
                return false;
        }
        parcel2.writeNoException();
        return true;
    }
}
