/*
 * Binder interface for a remote session manager: registering and removing manager and proxy
 * listeners, fetching wrapped session and manager objects, reading a version number and setting
 * two session flags.
 */
package cast.framework;

import android.os.IInterface;
import android.os.RemoteException;
import app.dynamic.ObjectWrapper;

public interface SessionManager extends IInterface {
    void addSessionManagerListener(SessionManagerListener listener) throws RemoteException;

    void addSessionProxyListener(SessionProxyListener listener) throws RemoteException;

    ObjectWrapper getSessionManagerWrapper();

    ObjectWrapper getSessionWrapper();

    int getVersion();

    void removeSessionManagerListener(SessionManagerListener listener) throws RemoteException;

    void removeSessionProxyListener(SessionProxyListener listener) throws RemoteException;

    void setSessionFlags(boolean flag1, boolean flag2) throws RemoteException;
}
