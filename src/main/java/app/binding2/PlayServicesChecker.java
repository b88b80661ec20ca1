/*
 * Reports whether Google Play services is usable for casting: the availability code must be
 * SUCCESS and the shared CastContext must be obtainable.
 */
package app.binding2;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public class PlayServicesChecker {
    public static int getAvailabilityCode(Context context) {
        return com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }

    public static boolean isReady(Context context) {
        // Only SUCCESS counts as ready, and the context check must also pass.
        return getAvailabilityCode(context) == ConnectionResult.SUCCESS && isContextCastable(context);
    }

    public static boolean isAvailable(Context context) {
        return isReady(context);
    }

    /**
     * Any RuntimeException from getSharedInstance counts as not castable, so callers get false
     * instead of the exception.
     */
    public static boolean isContextCastable(Context context) {
        try {
            return com.google.android.gms.cast.framework.CastContext.getSharedInstance(context) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
