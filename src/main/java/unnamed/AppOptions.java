package unnamed;

/** The options of one app instance. */
public interface AppOptions {
    String getId();

    Region getRegion();

    String getString(String key);
}
