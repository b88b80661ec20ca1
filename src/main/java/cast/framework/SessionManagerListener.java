/*
 * Binder callback interface for session lifecycle events: start, resume, suspend, end, status
 * change and failures. Each event carries the session as an ObjectWrapper, and some also carry an
 * int code or a string.
 */
package cast.framework;

import android.os.IInterface;
import app.dynamic.ObjectWrapper;

public interface SessionManagerListener extends IInterface {
    ObjectWrapper getWrapper();

    void onSessionEnded(ObjectWrapper wrapper);

    void onSessionEndedWithCode(ObjectWrapper wrapper, int errorCode);

    void onSessionEndedWithError(ObjectWrapper wrapper, String errorMessage);

    void onSessionResumeFailed(ObjectWrapper wrapper, int errorCode);

    void onSessionResumed(ObjectWrapper wrapper, String sessionId);

    void onSessionStartFailed(ObjectWrapper wrapper, int errorCode);

    void onSessionStarted(ObjectWrapper wrapper);

    void onSessionStatusChanged(ObjectWrapper wrapper, boolean status);

    void onSessionSuspended(ObjectWrapper wrapper, int phase);
}
