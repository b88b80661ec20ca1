package cast.framework;

import android.os.Parcel;
import app.dynamic.ObjectWrapper;

/**
 * Service-side dispatcher for ISessionManagerListener.
 */
public abstract class SessionManagerListenerStub extends com.google.android.gms.internal.cast.b0_2 implements SessionManagerListener {
    public SessionManagerListenerStub() {
        super("com.google.android.gms.cast.framework.ISessionManagerListener");
    }

    @Override // com.google.android.gms.internal.cast.b0_2
    protected final boolean r(int i, Parcel parcel, Parcel parcel2, int flags) {
        // Arguments are read in exactly the order the sender wrote them: the wrapper binder first,
        // then any extra value. Codes 1 and 11 write their own reply and return. The other known
        // codes fall through to one shared writeNoException. Unknown codes return false without
        // writing a reply.
        switch (i) {
            case 1:
                // The wrapper is fetched before writeNoException, so an exception from getWrapper
                // is never preceded by a success header.
                ObjectWrapper wrapper = getWrapper();
                parcel2.writeNoException();
                com.google.android.gms.internal.cast.v0_2.e(parcel2, wrapper);
                return true;
            case 2:
                ObjectWrapper startedWrapper = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                com.google.android.gms.internal.cast.v0_2.b(parcel);
                onSessionStarted(startedWrapper);
                break;
            case 3:
                ObjectWrapper resumedWrapper = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                String sessionId = parcel.readString();
                com.google.android.gms.internal.cast.v0_2.b(parcel);
                onSessionResumed(resumedWrapper, sessionId);
                break;
            case 4:
                ObjectWrapper endedWithCodeWrapper = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                int phase = parcel.readInt();
                com.google.android.gms.internal.cast.v0_2.b(parcel);
                onSessionEndedWithCode(endedWithCodeWrapper, phase);
                break;
            case 5:
                ObjectWrapper endedWrapper = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                com.google.android.gms.internal.cast.v0_2.b(parcel);
                onSessionEnded(endedWrapper);
                break;
            case 6:
                ObjectWrapper resumeFailedWrapper = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                int phase2 = parcel.readInt();
                com.google.android.gms.internal.cast.v0_2.b(parcel);
                onSessionResumeFailed(resumeFailedWrapper, phase2);
                break;
            case 7:
                ObjectWrapper endedWithErrorWrapper = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                String message = parcel.readString();
                com.google.android.gms.internal.cast.v0_2.b(parcel);
                onSessionEndedWithError(endedWithErrorWrapper, message);
                break;
            case 8:
                ObjectWrapper statusWrapper = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                boolean status = com.google.android.gms.internal.cast.v0_2.f(parcel);
                com.google.android.gms.internal.cast.v0_2.b(parcel);
                onSessionStatusChanged(statusWrapper, status);
                break;
            case 9:
                ObjectWrapper startFailedWrapper = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                int phase3 = parcel.readInt();
                com.google.android.gms.internal.cast.v0_2.b(parcel);
                onSessionStartFailed(startFailedWrapper, phase3);
                break;
            case 10:
                ObjectWrapper suspendedWrapper = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                int phase4 = parcel.readInt();
                com.google.android.gms.internal.cast.v0_2.b(parcel);
                onSessionSuspended(suspendedWrapper, phase4);
                break;
            case 11:
                parcel2.writeNoException();
                // Code 11 takes no arguments and answers with this constant int.
                parcel2.writeInt(12451000);
                return true;
            default:
                return false;
        }
        parcel2.writeNoException();
        return true;
    }
}
