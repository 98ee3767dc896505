package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The configurations of an app instance, in the order they were loaded. */
public class ConfigStore {
    public final List<Object> entries = new ArrayList<>();

    public ConfigStore(List<?> configs) {
        load(configs);
    }

    public void load(List<?> configs) {
        if (configs != null) {
            entries.addAll(configs);
        }
    }
}
