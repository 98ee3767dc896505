/*
 * Keeps a process-wide map from option ids to instances, each built from a shared list of module
 * configs plus any overrides its options carry. Initialization finds the application context and
 * binds it, loads the config list once, registers region-based key processors, and then
 * force-builds the instance for the given options. Lookups take the shared lock and return null
 * with a logged warning when a name is absent. The static configs list must be filled by
 * initWithOptions before the constructor runs, or defaultStore is built from null.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppInstanceManager extends BaseInstance {
    /**
     * Guards the instances map in getOrCreateInstance and getInstance; the static synchronized
     * methods lock the class object instead.
     */
    public static final Object lock = new Object();

    /**
     * Filled by initWithOptions only while still null, so every later instance shares the first
     * list loaded.
     */
    public static List<Config> configs = null;
    public static final Map<String, BaseInstance> instances = new HashMap<>();

    public final ConfigStore defaultStore;
    public final ConfigStore overrideStore;
    public final AppOptions options;

    public AppInstanceManager(AppOptions options) {
        this.options = options;
        // A null list only triggers an error log; construction goes on and defaultStore wraps
        // null.
        if (configs == null) {
            Log.e(Hdbf8abc0._se_v1("").intern(),
                    Hdbf8abc0._se_v1("").intern());
        }
        defaultStore = new ConfigStore(configs);
        overrideStore = new ConfigStore(null);
        // Only options that also implement OverrideSource seed overrideStore; any others leave it
        // empty.
        if (options instanceof OverrideSource) {
            overrideStore.load(((OverrideSource) options).getOverrides());
        }
    }

    public static BaseInstance getDefaultInstance() {
        return getInstance(Hdbf8abc0._se_v1("").intern());
    }

    public static BaseInstance getOrCreateInstance(final AppOptions options, boolean force) {
        synchronized (lock) {
            BaseInstance instance = instances.get(options.getId());
            // With force true, any cached entry is replaced: a second initWithOptions for id "a"
            // swaps out the first instance. With force false, the cached one is returned as is.
            if (instance == null || force) {
                instance = new AppInstanceManager(options);
                instances.put(options.getId(), instance);
            }
            return instance;
        }
    }

    public static BaseInstance getInstance(String name) {
        synchronized (lock) {
            BaseInstance instance = instances.get(name);
            // A missing name gives null after a warning, whose text differs when the name equals
            // the default key.
            if (instance == null) {
                if (Hdbf8abc0._se_v1("").intern().equals(name)) {
                    Log.w(Hdbf8abc0._se_v1("").intern(),
                            Hdbf8abc0._se_v1("").intern());
                } else {
                    Log.w(Hdbf8abc0._se_v1("").intern(),
                            Hdbf8abc0._se_v1("").intern() + name);
                }
            }
            return instance;
        }
    }

    public static synchronized void initialize(Context context) {
        // Returns early once the default instance exists, so repeated calls neither reload options
        // nor rebuild anything.
        BaseInstance instance = instances.get(Hdbf8abc0._se_v1("").intern());
        if (instance != null) {
            Log.w(Hdbf8abc0._se_v1("").intern(),
                    Hdbf8abc0._se_v1("").intern());
            return;
        }
        AppOptions options = OptionsLoader.load(context);
        initWithOptions(context, options);
    }

    public static synchronized void initWithOptions(
            Context context, AppOptions options) {
        // Falls back to the given context when getApplicationContext returns null, with a warning.
        Context actualContext = context.getApplicationContext();
        if (actualContext == null) {
            Log.w(Hdbf8abc0._se_v1("").intern(),
                    Hdbf8abc0._se_v1("").intern());
            actualContext = context;
        }
        ContextBinder.bind(actualContext);
        if (configs == null) {
            // Module discovery runs only while configs is null, so it happens once per process.
            configs = new com.huawei.agconnect.core.modules.ServiceModuleLoader(actualContext).collectModules();
        }
        registerProcessors();
        // Runs last, so processors are registered and configs set before the constructor reads
        // them.
        getOrCreateInstance(options, true);
    }

    public static synchronized void initWithProvider(
            Context context, OptionsProvider provider) {
        initWithOptions(
                context,
                provider.provide(context, Hdbf8abc0._se_v1("").intern()));
    }

    // Registers resolvers that pick the region-specific option key.
    public static void registerProcessors() {
        ProcessorRegistry.Processor processor =
                new ProcessorRegistry.Processor() {
                    @Override
                    public String process(AppOptions options) {
                        String key = null;
                        // Maps one of four regions to a key and reads that key from the options;
                        // any other region returns null without reading. getRegion must not return
                        // null, since equals is called on its result.
                        if (options.getRegion().equals(Region.FIRST)) {
                            key = Hdbf8abc0._se_v1("").intern();
                        } else if (options.getRegion().equals(Region.THIRD)) {
                            key = Hdbf8abc0._se_v1("").intern();
                        } else if (options.getRegion().equals(Region.SECOND)) {
                            key = Hdbf8abc0._se_v1("").intern();
                        } else if (options.getRegion().equals(Region.FOURTH)) {
                            key = Hdbf8abc0._se_v1("").intern();
                        } else {
                            return null;
                        }

                        return options.getString(key);
                    }
                };
        ProcessorRegistry.register(Hdbf8abc0._se_v1("").intern(), processor);
        // Repeats the same region-to-key pattern for a second registration.
        processor =
                new ProcessorRegistry.Processor() {
                    @Override
                    public String process(AppOptions options) {
                        String key = null;
                        if (options.getRegion().equals(Region.FIRST)) {
                            key = Hdbf8abc0._se_v1("").intern();
                        } else if (options.getRegion().equals(Region.THIRD)) {
                            key = Hdbf8abc0._se_v1("").intern();
                        } else if (options.getRegion().equals(Region.SECOND)) {
                            key = Hdbf8abc0._se_v1("").intern();
                        } else if (options.getRegion().equals(Region.FOURTH)) {
                            key = Hdbf8abc0._se_v1("").intern();
                        } else {
                            return null;
                        }
                        return options.getString(key);
                    }
                };
        ProcessorRegistry.register(Hdbf8abc0._se_v1("").intern(), processor);
    }

    @Override
    public AppOptions getOptions() {
        // Returns the options given at construction, which are also the source of the id used as
        // this instance's map key.
        return options;
    }
}
