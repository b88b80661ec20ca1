package cast.framework;

import android.os.Parcel;
import app.dynamic.ObjectWrapper;

public abstract class AppVisibilityListenerStub extends com.google.android.gms.internal.cast.b0_2 implements AppVisibilityListener {
    public AppVisibilityListenerStub() {
        super("com.google.android.gms.cast.framework.IAppVisibilityListener");
    }

    @Override // com.google.android.gms.internal.cast.b0_2
    protected final boolean r(int i, Parcel parcel, Parcel parcel2, int i2) {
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
        com.google.android.gms.internal.cast.v0_2.e(parcel2, activityWrapper);
        return true;
    }
}
