/*
 * Binder interface for creating sessions by id and reporting resume state.
 */
package cast.framework;

import android.os.IInterface;
import app.dynamic.ObjectWrapper;

public interface SessionProvider extends IInterface {
    ObjectWrapper createSession(String sessionId);

    String getSessionId();

    boolean isResuming();
}
