/*
 * Creates each repository the first time it is requested and returns that same object on every
 * later call to this provider. Cache, tab and user-settings objects are built from the Context
 * given at construction. The ConfigStore is built with no arguments, and its Location is shared
 * with every other ConfigStore.
 */
package app.repository;

import android.content.Context;

public class DefaultRepositoryProvider implements RepositoryProvider {

    private UserSettings userSettings;

    private ConfigStorage configStore;

    private TabRepository tabStore;

    private CacheStore cacheStore;

    private final Context context;

    public DefaultRepositoryProvider(Context context) {
        this.context = context;
    }

    @Override
    public CacheStore getCacheStore() {
        if (cacheStore == null) {
            cacheStore = new NotificationCacheImpl(context);
        }
        return cacheStore;
    }

    @Override
    public ConfigStorage getConfigStorage() {
        if (configStore == null) {
            configStore = new ConfigStore();
        }
        return configStore;
    }

    @Override
    public TabRepository getTabRepository() {
        if (tabStore == null) {
            tabStore = new NewsTabRepository(context);
        }
        return tabStore;
    }

    @Override
    public UserSettings getUserSettings() {
        if (userSettings == null) {
            userSettings = new SettingsStoreImpl(context);
        }
        return userSettings;
    }
}
