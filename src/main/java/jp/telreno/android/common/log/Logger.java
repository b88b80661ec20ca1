package jp.telreno.android.common.log;

import android.util.Log;

/**
 * Debug log of the broadcast receivers, written under one tag.
 */
public final class Logger {

    private static final String TAG = "TelreNo";

    private Logger() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
