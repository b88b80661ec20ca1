/*
 * Binder interface for asking a session owner to start, join or leave a cast session and to report
 * its connection state.
 */
package cast.framework;

import android.os.IInterface;
import com.google.android.gms.cast.LaunchOptions;

public interface ConnectionController extends IInterface {
    void joinSession(String sessionId1, String sessionId2);

    void leaveSession(String sessionId);

    void setConnectionState(int state);

    void startConnection(String sessionId, LaunchOptions request);
}
