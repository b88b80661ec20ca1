package cast.framework;

import android.os.Bundle;
import android.os.Parcel;
import app.dynamic.ObjectWrapper;

/**
 * Service-side dispatcher for ISessionProxy.
 */
public abstract class SessionProxyStub extends com.google.android.gms.internal.cast.b0_2 implements SessionProxy {
    public SessionProxyStub() {
        super("com.google.android.gms.cast.framework.ISessionProxy");
    }

    @Override // com.google.android.gms.internal.cast.b0_2
    protected final boolean r(int i, Parcel parcel, Parcel parcel2, int flags) {
        // Bundle arguments are unparcelled through Bundle.CREATOR, then passed on. Codes 1, 5 and
        // 6 write their own replies. The other known codes share the writeNoException at the end,
        // and unknown codes return false.
        switch (i) {
            case 1:
                ObjectWrapper wrappedSession = getWrappedSession();
                parcel2.writeNoException();
                com.google.android.gms.internal.cast.v0_2.e(parcel2, wrappedSession);
                return true;
            case 2:
                Bundle retval = (Bundle) com.google.android.gms.internal.cast.v0_2.a(parcel, Bundle.CREATOR);
                com.google.android.gms.internal.cast.v0_2.b(parcel);
                setSessionOptions(retval);
                break;
            case 3:
                Bundle data = (Bundle) com.google.android.gms.internal.cast.v0_2.a(parcel, Bundle.CREATOR);
                com.google.android.gms.internal.cast.v0_2.b(parcel);
                onSessionUpdate(data);
                break;
            case 4:
                boolean muted = com.google.android.gms.internal.cast.v0_2.f(parcel);
                com.google.android.gms.internal.cast.v0_2.b(parcel);
                setMuted(muted);
                break;
            case 5:
                long startTime = getStartTime();
                parcel2.writeNoException();
                // The start time goes out as a long, so the reader must use readLong.
                parcel2.writeLong(startTime);
                return true;
            case 6:
                parcel2.writeNoException();
                parcel2.writeInt(12451000);
                return true;
            case 7:
                Bundle entry = (Bundle) com.google.android.gms.internal.cast.v0_2.a(parcel, Bundle.CREATOR);
                com.google.android.gms.internal.cast.v0_2.b(parcel);
                onSessionError(entry);
                break;
            case 8:
                Bundle message = (Bundle) com.google.android.gms.internal.cast.v0_2.a(parcel, Bundle.CREATOR);
                com.google.android.gms.internal.cast.v0_2.b(parcel);
                onSessionMessage(message);
                break;
            case 9:
                Bundle state = (Bundle) com.google.android.gms.internal.cast.v0_2.a(parcel, Bundle.CREATOR);
                com.google.android.gms.internal.cast.v0_2.b(parcel);
                setSessionState(state);
                break;
            default:
                return false;
        }
        parcel2.writeNoException();
        return true;
    }
}
