package cast.framework;

import android.os.IInterface;

/**
 * Listener binder that SessionManager adds under code 4 and removes under code 5.
 */
public interface SessionProxyListener extends IInterface {
}
