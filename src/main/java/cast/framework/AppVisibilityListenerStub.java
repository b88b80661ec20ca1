/*
 * Receives binder calls for the app-visibility interface and routes each transaction code to the
 * matching abstract method, writing a no-exception header to the reply before any result.
 */
package cast.framework;

import android.os.Parcel;
import app.dynamic.ObjectWrapper;

public abstract class AppVisibilityListenerStub extends BaseStub implements AppVisibilityListener {
    public AppVisibilityListenerStub() {
        super("com.google.android.gms.cast.framework.IAppVisibilityListener");
    }

    @Override // cast.framework.BaseStub
    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        // Code 1 skips this block and returns the wrapped activity at the end; codes 2 and 3 share
        // the empty reply written after the block.
        if (i != 1) {
            if (i == 2) {
                onAppForeground();
            } else if (i == 3) {
                onAppBackground();
            } else if (i != 4) {
                return false;
            } else {
                parcel2.writeNoException();
                parcel2.writeInt(12451000);
                return true;
            }
            parcel2.writeNoException();
            return true;
        }
        ObjectWrapper activityWrapper = getActivityWrapper();
        parcel2.writeNoException();
        parcel2.writeStrongInterface(activityWrapper);
        return true;
    }
}
