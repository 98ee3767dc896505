/*
 * Loads dim settings from a fetched configuration map and writes them into DimManager. Building
 * the singleton requests the default config, and both the map that request returns and any map the
 * callback later receives go through applyConfig. applyConfig reads up to five config keys: two
 * hold separator-joined lists of durations in seconds, one holds a list of integer counts, and two
 * hold single raw values. Keyed list entries pass through expandKeys, which turns one config key
 * into zero or more dim keys, so one entry can set several DimManager values.
 */
package com.getui.gtc.config;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.getui.gtc.dim.DimManager;
import com.getui.gtc.http.ConfigCallback;
import com.getui.gtc.http.ConfigRequest;
import com.getui.gtc.util.log.CoreLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DimConfigLoader {

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, which in plain
     * use is the first getInstance call, and the JVM runs that initialization once.
     */
    public static final class SingletonHolder {
        private static final DimConfigLoader INSTANCE = new DimConfigLoader((byte) 0);

        public static DimConfigLoader getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Applies the map returned by fetchDefaultConfig at once, and applies again whatever map
     * onResult later gets as appliedConfig; apiResponse is not read. onFailure is empty, so a
     * failed fetch applies nothing through the callback.
     */
    private DimConfigLoader() {
        applyConfig(ConfigRequest.fetchDefaultConfig(new ConfigCallback() {
            @Override
            public final void onResult(Map<String, String> apiResponse, Map<String, String> appliedConfig) {
                applyConfig(appliedConfig);
            }

            @Override
            public final void onFailure(Exception reason) {

            }
        }));
    }

    /**
     * Delegates to the private constructor, so every instance made through it also starts a config
     * fetch; the holder uses it to create INSTANCE.
     */
    public DimConfigLoader(byte ignored) {
        this();
    }

    // Maps a configured key to the dim keys it stands for; unknown keys map to none
    private static List<String> expandKeys(String key) {
        // Branches are tested in order and the first equal one wins. Extra dim keys are added
        // first and mappedKey is appended last, so a branch that adds two extras returns three
        // keys in that order. A null key throws NullPointerException from equals, which
        // applyConfig's catch absorbs.
        List<String> keys = new ArrayList<>();
        String mappedKey;
        if (key.equals(Hdbf8abc0._se_v1("").intern())) {
            mappedKey = Hdbf8abc0._se_v1("").intern();
        } else if (key.equals(Hdbf8abc0._se_v1("").intern())) {
            mappedKey = Hdbf8abc0._se_v1("").intern();
        } else if (key.equals(Hdbf8abc0._se_v1("").intern())) {
            mappedKey = Hdbf8abc0._se_v1("").intern();
        } else if (key.equals(Hdbf8abc0._se_v1("").intern())) {
            mappedKey = Hdbf8abc0._se_v1("").intern();
        } else if (key.equals(Hdbf8abc0._se_v1("").intern())) {
            keys.add(Hdbf8abc0._se_v1("").intern());
            mappedKey = Hdbf8abc0._se_v1("").intern();
        } else if (key.equals(Hdbf8abc0._se_v1("").intern())) {
            keys.add(Hdbf8abc0._se_v1("").intern());
            mappedKey = Hdbf8abc0._se_v1("").intern();
        } else if (key.equals(Hdbf8abc0._se_v1("").intern())) {
            mappedKey = Hdbf8abc0._se_v1("").intern();
        } else if (key.equals(Hdbf8abc0._se_v1("").intern())) {
            mappedKey = Hdbf8abc0._se_v1("").intern();
        } else if (key.equals(Hdbf8abc0._se_v1("").intern())) {
            keys.add(Hdbf8abc0._se_v1("").intern());
            mappedKey = Hdbf8abc0._se_v1("").intern();
        } else if (key.equals(Hdbf8abc0._se_v1("").intern())) {
            keys.add(Hdbf8abc0._se_v1("").intern());
            keys.add(Hdbf8abc0._se_v1("").intern());
            mappedKey = Hdbf8abc0._se_v1("").intern();
        } else if (key.equals(Hdbf8abc0._se_v1("").intern())) {
            keys.add(Hdbf8abc0._se_v1("").intern());
            keys.add(Hdbf8abc0._se_v1("").intern());
            mappedKey = Hdbf8abc0._se_v1("").intern();
        } else if (key.equals(Hdbf8abc0._se_v1("").intern())) {
            mappedKey = Hdbf8abc0._se_v1("").intern();
        } else if (key.equals(Hdbf8abc0._se_v1("").intern())) {
            mappedKey = Hdbf8abc0._se_v1("").intern();
        } else if (key.equals(Hdbf8abc0._se_v1("").intern())) {
            mappedKey = Hdbf8abc0._se_v1("").intern();
        } else if (key.equals(Hdbf8abc0._se_v1("").intern())) {
            keys.add(Hdbf8abc0._se_v1("").intern());
            keys.add(Hdbf8abc0._se_v1("").intern());
            mappedKey = Hdbf8abc0._se_v1("").intern();
        } else if (key.equals(Hdbf8abc0._se_v1("").intern())) {
            mappedKey = Hdbf8abc0._se_v1("").intern();
        } else if (key.equals(Hdbf8abc0._se_v1("").intern())) {
            mappedKey = Hdbf8abc0._se_v1("").intern();
        } else if (key.equals(Hdbf8abc0._se_v1("").intern())) {
            mappedKey = Hdbf8abc0._se_v1("").intern();
        } else if (key.equals(Hdbf8abc0._se_v1("").intern())) {
            mappedKey = Hdbf8abc0._se_v1("").intern();
        } else if (key.equals(Hdbf8abc0._se_v1("").intern())) {
            mappedKey = Hdbf8abc0._se_v1("").intern();
        } else if (key.equals(Hdbf8abc0._se_v1("").intern())) {
            mappedKey = Hdbf8abc0._se_v1("").intern();
        } else if (key.equals(Hdbf8abc0._se_v1("").intern())) {
            mappedKey = Hdbf8abc0._se_v1("").intern();
        } else if (key.equals(Hdbf8abc0._se_v1("").intern())) {
            mappedKey = Hdbf8abc0._se_v1("").intern();
        } else if (key.equals(Hdbf8abc0._se_v1("").intern())) {
            mappedKey = Hdbf8abc0._se_v1("").intern();
        } else if (key.equals(Hdbf8abc0._se_v1("").intern())) {
            mappedKey = Hdbf8abc0._se_v1("").intern();
        } else {
            // No match returns the empty list, so applyConfig sets nothing for that entry,
            // although it still parses the entry's value.
            return keys;
        }
        keys.add(mappedKey);
        return keys;
    }

    /**
     * Null or empty maps do nothing. Each of the five sections has its own try, so a parse error
     * or a missing value in one section is logged and skips only the rest of that section;
     * DimManager.set calls already made by earlier entries stay in place.
     */
    public static void applyConfig(Map<String, String> appliedConfig) {
        final String secondValueDimKey = Hdbf8abc0._se_v1("").intern();
        final String firstValueDimKey = Hdbf8abc0._se_v1("").intern();
        final String secondValueConfigKey = Hdbf8abc0._se_v1("").intern();
        final String firstValueConfigKey = Hdbf8abc0._se_v1("").intern();
        final String countConfigKey = Hdbf8abc0._se_v1("").intern();
        final String secondDurationConfigKey = Hdbf8abc0._se_v1("").intern();
        final String firstDurationConfigKey = Hdbf8abc0._se_v1("").intern();
        // Both separators go to String.split, which reads them as regular expressions.
        final String entrySeparator = Hdbf8abc0._se_v1("").intern();
        final String keyValueSeparator = Hdbf8abc0._se_v1("").intern();
        if (null != appliedConfig && appliedConfig.size() > 0) {
            try {
                // values are given in seconds and stored in milliseconds
                if (appliedConfig.containsKey(firstDurationConfigKey)) {
                    String expireSeconds = appliedConfig.get(firstDurationConfigKey);
                    // Each entry is either a key, the separator and a number of seconds, applied
                    // to every dim key expandKeys gives, or a bare number of seconds stored with
                    // dimScope as both scope and key.
                    for (String entry : expireSeconds.split(entrySeparator)) {
                        String dimScope = Hdbf8abc0._se_v1("").intern();
                        if (entry.contains(keyValueSeparator)) {
                            // Only the first two parts are used. An entry ending in the separator
                            // splits to one part, because split drops trailing empty strings, so
                            // reading index 1 throws and ends this section.
                            String[] entryKeyValue = entry.split(keyValueSeparator);
                            List<String> expandedKey = expandKeys(entryKeyValue[0]);
                            // Parsed before the loop, so a malformed number aborts the section
                            // even when the key expands to nothing. Example: 30 is stored as the
                            // string 30000; values beyond Long.MAX_VALUE / 1000 wrap around in the
                            // multiplication.
                            long expireValue = Long.parseLong(entryKeyValue[1]);
                            for (String realKey : expandedKey) {
                                DimManager.getInstance().set(dimScope,
                                        realKey,
                                        String.valueOf(expireValue * 1000L));
                            }
                        } else {
                            long value = Long.parseLong(entry);
                            DimManager.getInstance().set(dimScope,
                                    dimScope,
                                    String.valueOf(value * 1000L));
                        }
                    }
                }
            } catch (Throwable e) {
                // Throwable is caught, so any failure, including runtime errors from DimManager,
                // is only logged and the next section still runs.
                CoreLogger.log(e);
            }

            try {
                // values are given in seconds and stored in milliseconds
                if (appliedConfig.containsKey(secondDurationConfigKey)) {
                    String expireSeconds = appliedConfig.get(secondDurationConfigKey);
                    // Same format and handling as the first duration section, read from
                    // secondDurationConfigKey and written under the dim scope set just below.
                    for (String entry : expireSeconds.split(entrySeparator)) {
                        String dimScope = Hdbf8abc0._se_v1("").intern();
                        if (entry.contains(keyValueSeparator)) {
                            String[] entryKeyValue = entry.split(keyValueSeparator);
                            List<String> expandedKey = expandKeys(entryKeyValue[0]);
                            long expireValue = Long.parseLong(entryKeyValue[1]);
                            for (String realKey : expandedKey) {
                                DimManager.getInstance().set(dimScope,
                                        realKey,
                                        String.valueOf(expireValue * 1000L));
                            }
                        } else {
                            long value = Long.parseLong(entry);
                            DimManager.getInstance().set(dimScope,
                                    dimScope,
                                    String.valueOf(value * 1000L));
                        }
                    }
                }
            } catch (Throwable e) {
                CoreLogger.log(e);
            }

            try {
                // integer values, stored as given
                if (appliedConfig.containsKey(countConfigKey)) {
                    String expireSeconds = appliedConfig.get(countConfigKey);
                    for (String entry : expireSeconds.split(entrySeparator)) {
                        String dimScope = Hdbf8abc0._se_v1("").intern();
                        if (entry.contains(keyValueSeparator)) {
                            String[] entryKeyValue = entry.split(keyValueSeparator);
                            List<String> expandedKey = expandKeys(entryKeyValue[0]);
                            // Integer.parseInt rejects values outside the int range, which ends
                            // this section through the catch.
                            int expireValue = Integer.parseInt(entryKeyValue[1]);
                            for (String realKey : expandedKey) {
                                DimManager.getInstance().set(dimScope,
                                        realKey,
                                        String.valueOf(expireValue));
                            }
                        } else {
                            int value = Integer.parseInt(entry);
                            DimManager.getInstance().set(dimScope,
                                    dimScope,
                                    String.valueOf(value));
                        }
                    }
                }
            } catch (Throwable e) {
                CoreLogger.log(e);
            }

            try {
                // The value is stored as the raw string with no parsing, and firstValueDimKey
                // serves as both scope and key.
                if (appliedConfig.containsKey(firstValueConfigKey)) {
                    String expireSecondsValue = appliedConfig.get(firstValueConfigKey);
                    DimManager.getInstance().set(firstValueDimKey,
                            firstValueDimKey,
                            expireSecondsValue);
                }
            } catch (Throwable e) {
                CoreLogger.log(e);
            }

            try {
                // Same handling as the previous section, using the second config key and dim key
                // pair.
                if (appliedConfig.containsKey(secondValueConfigKey)) {
                    String expireSecondsValue = appliedConfig.get(secondValueConfigKey);
                    DimManager.getInstance().set(secondValueDimKey,
                            secondValueDimKey,
                            expireSecondsValue);
                }
            } catch (Throwable e) {
                CoreLogger.log(e);
            }
        }
    }
}
