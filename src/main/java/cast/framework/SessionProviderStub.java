package cast.framework;

import android.os.Parcel;
import app.dynamic.ObjectWrapper;

public abstract class SessionProviderStub extends com.google.android.gms.internal.cast.b0_2 implements SessionProvider {
    public SessionProviderStub() {
        super("com.google.android.gms.cast.framework.ISessionProvider");
    }

    @Override // com.google.android.gms.internal.cast.b0_2
    protected final boolean r(int i, Parcel parcel, Parcel parcel2, int flags) {
        if (i == 1) {
            String sessionId = parcel.readString();
            com.google.android.gms.internal.cast.v0_2.b(parcel);
            ObjectWrapper session = createSession(sessionId);
            parcel2.writeNoException();
            com.google.android.gms.internal.cast.v0_2.e(parcel2, session);
            return true;
        } else if (i == 2) {
            boolean isResuming = isResuming();
            parcel2.writeNoException();
            int ignored = com.google.android.gms.internal.cast.v0_2.b;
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
            parcel2.writeInt(12451000);
            return true;
        }
    }
}
