package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Option values that are worked out from the options (e.g. by region) instead of read as stored. */
public final class ProcessorRegistry {
    public static final Map<String, Processor> processors = new HashMap<>();

    public interface Processor {
        String process(AppOptions options);
    }

    public static synchronized void register(String key, Processor processor) {
        processors.put(key, processor);
    }

    public static synchronized String resolve(String key, AppOptions options) {
        Processor processor = processors.get(key);
        return processor != null ? processor.process(options) : options.getString(key);
    }
}
