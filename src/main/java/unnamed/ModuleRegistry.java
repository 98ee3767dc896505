package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Names of the library modules that have been loaded.
 */
public class ModuleRegistry {
    private static final Set<String> registeredModules = new LinkedHashSet<>();

    public static synchronized void register(String name) {
        registeredModules.add(name);
    }
}
