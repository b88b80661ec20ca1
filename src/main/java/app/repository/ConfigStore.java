/*
 * Keeps the Config and Location in memory only. The Config belongs to each instance, but the
 * Location is a static field, so every instance sees the last Location set by any of them.
 */
package app.repository;

import jp.telreno.android.model.config.Config;
import jp.telreno.android.model.config.Location;

public class ConfigStore implements ConfigStorage {

    private static Location location;

    private Config config;

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public void setConfig(Config config) {
        this.config = config;
    }

    @Override
    public Config getConfig() {
        return config;
    }

    @Override
    public void setLocation(Location location) {
        ConfigStore.location = location;
    }
}
