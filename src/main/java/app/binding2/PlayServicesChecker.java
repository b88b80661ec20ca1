package app.binding2;

import android.content.Context;

public class PlayServicesChecker {
    public static int getAvailabilityCode(Context context) {
        return com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }

    public static boolean isReady(Context context) {
        // Only a code of exactly 0 counts as ready, and the context check must also pass.
        return getAvailabilityCode(context) == 0 && isContextCastable(context);
    }

    public static boolean isAvailable(Context context) {
        return isReady(context);
    }

    public static boolean isContextCastable(Context context) {
        try {
            // A RuntimeException from the lookup is reported as false instead of propagating.
            return com.google.android.gms.cast.framework.CastContext.getSharedInstance(context) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
