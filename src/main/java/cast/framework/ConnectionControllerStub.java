package cast.framework;

import android.os.Parcel;
import cast.ConnectionRequest;

public abstract class ConnectionControllerStub extends com.google.android.gms.internal.cast.b0_2 implements ConnectionController {
    public ConnectionControllerStub() {
        super("com.google.android.gms.cast.framework.ICastConnectionController");
    }

    @Override // com.google.android.gms.internal.cast.b0_2
    protected final boolean r(int i, Parcel parcel, Parcel parcel2, int flags) {
        if (i == 1) {
            String applicationId = parcel.readString();
            String sessionId = parcel.readString();
            com.google.android.gms.internal.cast.v0_2.b(parcel);
            joinSession(applicationId, sessionId);
        } else if (i == 2) {
            String str = parcel.readString();
            ConnectionRequest request = (ConnectionRequest) com.google.android.gms.internal.cast.v0_2.a(parcel, ConnectionRequest.CREATOR);
            com.google.android.gms.internal.cast.v0_2.b(parcel);
            startConnection(str, request);
        } else if (i == 3) {
            String sessionId2 = parcel.readString();
            com.google.android.gms.internal.cast.v0_2.b(parcel);
            leaveSession(sessionId2);
        } else if (i == 4) {
            int conn = parcel.readInt();
            com.google.android.gms.internal.cast.v0_2.b(parcel);
            setConnectionState(conn);
        } else if (i != 5) {
            return false;
        } else {
            parcel2.writeNoException();
            parcel2.writeInt(12451000);
            return true;
        }
        parcel2.writeNoException();
        return true;
    }
}
