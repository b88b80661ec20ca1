/*
 * Gives access to the cache, config, tab and user settings repositories.
 */
package app.repository;

public interface RepositoryProvider {

    CacheStore getCacheStore();

    ConfigStorage getConfigStorage();

    TabRepository getTabRepository();

    UserSettings getUserSettings();
}
