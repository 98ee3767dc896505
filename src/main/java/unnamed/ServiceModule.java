package unnamed;

import android.content.Context;

import java.util.List;

/**
 * A service module named in the ServiceDiscovery meta-data; created by reflection with its no-arg constructor.
 */
public interface ServiceModule {
    void init(Context context);

    List<Config> getConfigs(Context context);
}
