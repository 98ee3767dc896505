package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/** The names of the library modules that have been loaded, in the order they registered. */
public final class ModuleRegistry {
    private static final Set<String> registeredModules = new LinkedHashSet<>();

    private ModuleRegistry() {
    }

    public static synchronized void register(String name) {
        registeredModules.add(name);
    }
}
