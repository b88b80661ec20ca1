/*
 * Contract for storing and reading the current Config and Location.
 */
package app.repository;

import jp.telreno.android.model.config.Config;
import jp.telreno.android.model.config.Location;

public interface ConfigStorage {

    Location getLocation();

    void setConfig(Config config);

    Config getConfig();

    void setLocation(Location location);
}
