/*
 * Binder interface for querying a remote session's state and wrapped device, and for setting its
 * display mode, playback state and volume level.
 */
package cast.framework;

import android.os.IInterface;
import android.os.RemoteException;
import app.dynamic.ObjectWrapper;

public interface Session extends IInterface {
    ObjectWrapper getDeviceWrapper();

    int getConnectionState();

    int getSessionStatus();

    boolean isConnecting();

    boolean isSessionResumed();

    boolean isStopped();

    void setDisplayMode(int res) throws RemoteException;

    void setPlaybackState(int state) throws RemoteException;

    void setVolumeLevel(int level) throws RemoteException;
}
