/*
 * Binder interface for app foreground and background callbacks and for fetching a wrapped
 * activity.
 */
package cast.framework;

import android.os.IInterface;
import app.dynamic.ObjectWrapper;

public interface AppVisibilityListener extends IInterface {
    ObjectWrapper getActivityWrapper();

    void onAppBackground();

    void onAppForeground();
}
