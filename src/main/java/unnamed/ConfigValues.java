package unnamed;

import java.lang.reflect.Method;

/**
 * Reads a system property (android.os.SystemProperties, reached by reflection); "" when it is unset or unreadable.
 */
public final class ConfigValues {

    public static String get(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception | LinkageError e) {
            AppLog.warn(ConfigValues.class.getSimpleName(), String.valueOf(e.getMessage()));
            return "";
        }
    }
}
