/*
 * Implements CacheStore by wiping every entry of the notification preferences file when clear is
 * called.
 */
package app.repository;

import android.content.Context;

public class NotificationCacheImpl implements CacheStore {

    private final Context context;

    public NotificationCacheImpl(Context context) {
        this.context = context;
    }

    @Override
    public void clear() {
        NotificationPrefs.clearPrefs(context);
    }
}
