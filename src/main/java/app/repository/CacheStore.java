package app.repository;

/**
 * A store whose cached data can be dropped with one call to clear.
 */
public interface CacheStore {

    /**
     * clear cache data.
     */
    void clear();
}
