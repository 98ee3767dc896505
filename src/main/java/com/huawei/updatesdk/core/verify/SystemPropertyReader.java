/*
 * Reads Android system properties by reflection on the platform's SystemProperties class, and
 * falls back to the caller's default when the lookup or number parse fails.
 */
package com.huawei.updatesdk.core.verify;

import com.huawei.updatesdk.support.common.log.core.impl.Logger;

/** Reads the device's system properties. */
public final class SystemPropertyReader {

    public static String get(String key, String defaultValue) {
        try {
            // Any failure to find or call the method is logged and answered with the default.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class, String.class).invoke(null, key, defaultValue);
        } catch (Exception e) {
            Logger.error(SystemPropertyReader.class.getSimpleName(), e.toString());
            return defaultValue;
        }
    }

    public static int getInt(String key, int defaultValue) {
        try {
            // The default goes in as text, so an unset property parses back to it, while
            // non-numeric text reaches the catch.
            return Integer.parseInt(get(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
