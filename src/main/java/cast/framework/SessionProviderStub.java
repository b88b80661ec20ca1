/*
 * Receives binder calls for the session provider; each handled code writes a no-exception header,
 * then its result, and returns directly.
 */
package cast.framework;

import android.os.Parcel;
import app.dynamic.ObjectWrapper;

public abstract class SessionProviderStub extends BaseStub implements SessionProvider {
    public SessionProviderStub() {
        super("com.google.android.gms.cast.framework.ISessionProvider");
    }

    @Override // cast.framework.BaseStub
    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int flags) {
        if (i == 1) {
            String sessionId = parcel.readString();
            parcel.enforceNoDataAvail();
            // The created session goes back as a binder through writeStrongInterface.
            ObjectWrapper session = createSession(sessionId);
            parcel2.writeNoException();
            parcel2.writeStrongInterface(session);
            return true;
        } else if (i == 2) {
            boolean isResuming = isResuming();
            parcel2.writeNoException();
            // isResuming is sent as an int, 1 for true and 0 for false.
            parcel2.writeInt(isResuming ? 1 : 0);
            return true;
        } else if (i == 3) {
            String sessionId2 = getSessionId();
            parcel2.writeNoException();
            parcel2.writeString(sessionId2);
            return true;
        } else if (i != 4) {
            return false;
        } else {
            parcel2.writeNoException();
            // Code 4 answers with the fixed integer 12451000 without calling the provider.
            parcel2.writeInt(12451000);
            return true;
        }
    }
}
