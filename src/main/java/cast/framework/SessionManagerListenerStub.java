/*
 * Receives binder calls for the session manager listener and turns each transaction code into a
 * typed callback. Codes 2 to 10 each read a session wrapper binder first, then any extra int,
 * string or boolean. They reject trailing data, invoke the callback and then share the empty
 * no-exception reply after the switch. Codes 1 and 11 reply with a value and return straight away.
 */
package cast.framework;

import android.os.Parcel;
import app.dynamic.ObjectWrapper;

public abstract class SessionManagerListenerStub extends BaseStub implements SessionManagerListener {
    public SessionManagerListenerStub() {
        super("com.google.android.gms.cast.framework.ISessionManagerListener");
    }

    @Override // cast.framework.BaseStub
    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int flags) {
        switch (i) {
            case 1:
                // Code 1 replies with getWrapper's result as a binder rather than a plain value.
                ObjectWrapper wrapper = getWrapper();
                parcel2.writeNoException();
                parcel2.writeStrongInterface(wrapper);
                return true;
            case 2:
                ObjectWrapper startedWrapper = ObjectWrapper.Stub.fromBinder(parcel.readStrongBinder());
                parcel.enforceNoDataAvail();
                onSessionStarted(startedWrapper);
                break;
            case 3:
                ObjectWrapper resumedWrapper = ObjectWrapper.Stub.fromBinder(parcel.readStrongBinder());
                // Code 3 reads the string after the wrapper, so the order must match what the
                // sender wrote.
                String sessionId = parcel.readString();
                parcel.enforceNoDataAvail();
                onSessionResumed(resumedWrapper, sessionId);
                break;
            case 4:
                ObjectWrapper endedWithCodeWrapper = ObjectWrapper.Stub.fromBinder(parcel.readStrongBinder());
                // The int in codes 4, 6, 9 and 10 is passed through as read, with no range check.
                int phase = parcel.readInt();
                parcel.enforceNoDataAvail();
                onSessionEndedWithCode(endedWithCodeWrapper, phase);
                break;
            case 5:
                ObjectWrapper endedWrapper = ObjectWrapper.Stub.fromBinder(parcel.readStrongBinder());
                parcel.enforceNoDataAvail();
                onSessionEnded(endedWrapper);
                break;
            case 6:
                ObjectWrapper resumeFailedWrapper = ObjectWrapper.Stub.fromBinder(parcel.readStrongBinder());
                int phase2 = parcel.readInt();
                parcel.enforceNoDataAvail();
                onSessionResumeFailed(resumeFailedWrapper, phase2);
                break;
            case 7:
                ObjectWrapper endedWithErrorWrapper = ObjectWrapper.Stub.fromBinder(parcel.readStrongBinder());
                // Code 7 carries a message string, which is null if the sender wrote null.
                String message = parcel.readString();
                parcel.enforceNoDataAvail();
                onSessionEndedWithError(endedWithErrorWrapper, message);
                break;
            case 8:
                ObjectWrapper statusWrapper = ObjectWrapper.Stub.fromBinder(parcel.readStrongBinder());
                // readBoolean treats any nonzero int as true.
                boolean status = parcel.readBoolean();
                parcel.enforceNoDataAvail();
                onSessionStatusChanged(statusWrapper, status);
                break;
            case 9:
                ObjectWrapper startFailedWrapper = ObjectWrapper.Stub.fromBinder(parcel.readStrongBinder());
                int phase3 = parcel.readInt();
                parcel.enforceNoDataAvail();
                onSessionStartFailed(startFailedWrapper, phase3);
                break;
            case 10:
                ObjectWrapper suspendedWrapper = ObjectWrapper.Stub.fromBinder(parcel.readStrongBinder());
                int phase4 = parcel.readInt();
                parcel.enforceNoDataAvail();
                onSessionSuspended(suspendedWrapper, phase4);
                break;
            case 11:
                parcel2.writeNoException();
                // Code 11 answers with the fixed integer 12451000 and makes no call into the
                // listener.
                parcel2.writeInt(12451000);
                return true;
            default:
                // Unknown codes return false and leave the reply untouched.
                return false;
        }
        parcel2.writeNoException();
        return true;
    }
}
