/*
 * Unpacks incoming binder transactions for the connection controller and calls the matching
 * method: code 1 joins, 2 starts, 3 leaves, 4 sets the state, and 5 returns a fixed integer.
 */
package cast.framework;

import android.os.Parcel;
import com.google.android.gms.cast.LaunchOptions;

public abstract class ConnectionControllerStub extends BaseStub implements ConnectionController {
    public ConnectionControllerStub() {
        super("com.google.android.gms.cast.framework.ICastConnectionController");
    }

    @Override // cast.framework.BaseStub
    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int flags) {
        if (i == 1) {
            String applicationId = parcel.readString();
            String sessionId = parcel.readString();
            // enforceNoDataAvail rejects parcels that carry bytes past the expected arguments, so
            // the sender and the receiver must agree on the exact layout.
            parcel.enforceNoDataAvail();
            joinSession(applicationId, sessionId);
        } else if (i == 2) {
            String str = parcel.readString();
            // readTypedObject returns null when the sender wrote a null marker, so startConnection
            // can receive a null LaunchOptions.
            LaunchOptions request = (LaunchOptions) parcel.readTypedObject(LaunchOptions.CREATOR);
            parcel.enforceNoDataAvail();
            startConnection(str, request);
        } else if (i == 3) {
            String sessionId2 = parcel.readString();
            parcel.enforceNoDataAvail();
            leaveSession(sessionId2);
        } else if (i == 4) {
            int conn = parcel.readInt();
            parcel.enforceNoDataAvail();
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
