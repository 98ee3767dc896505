/*
 * Keeps a lazily created singleton whose construction registers DeviceInfo.unlockReceiver for one
 * intent action, plus two static parsers that turn a delimited string into key/value pairs inside
 * DeviceInfo maps. The receiver is registered only when DimRegistryHolder.getInstance is first
 * called, because that is when the holder creates the instance. parseAndStore lowercases only the
 * keys and fills appAliases. parseAndStoreLower lowercases the whole input and fills romOverrides.
 */
package com.getui.gtc.dim.cache;

import android.content.IntentFilter;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dim.device.DeviceInfo;
import com.getui.gtc.dim.device2.DimLogger;

import java.util.HashMap;
import java.util.Map;

public final class DimRegistry {

    public static final class DimRegistryHolder {
        /**
         * The JVM initializes this field once, when DimRegistryHolder is first used, so concurrent
         * callers share one instance without locking.
         */
        private static final DimRegistry instance = new DimRegistry((byte) 0);

        public static DimRegistry getInstance() {
            return instance;
        }
    }

    public final Map<String, Integer> counters = new HashMap<String, Integer>();

    private DimRegistry() {
        IntentFilter filter = new IntentFilter(Hdbf8abc0._se_v1("").intern());
        GtcProvider.context().registerReceiver(DeviceInfo.unlockReceiver, filter);
    }

    public DimRegistry(byte ignored) {
        this();
    }

    public static void parseAndStore(String source) {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        // Items are split on one pattern and each item on a second one. Both are regular
        // expressions, because String.split takes a regex.
        String[] items = source.split(Hdbf8abc0._se_v1("").intern());
        for (String item : items) {
            String[] parts = item.trim().split(Hdbf8abc0._se_v1("").intern());
            // Items with fewer than two parts are skipped without notice, and any parts after the
            // second are ignored.
            if (parts.length >= 2) {
                // Only the key is lowercased. The value keeps its case, and a repeated key
                // overwrites the earlier value.
                DeviceInfo.appAliases.put(parts[0].trim().toLowerCase(), parts[1].trim());
                DimLogger.debug(new StringBuilder(Hdbf8abc0._se_v1("").intern()).append(parts[0].trim()).append(Hdbf8abc0._se_v1("").intern()).append(parts[1].trim()).toString());
            }
        }
    }

    public static void parseAndStoreLower(String source) {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        // Lowercasing before the split means both keys and values are stored in lowercase.
        String[] items = source.toLowerCase().split(Hdbf8abc0._se_v1("").intern());
        for (String item : items) {
            String[] parts = item.trim().split(Hdbf8abc0._se_v1("").intern());
            if (parts.length >= 2) {
                DeviceInfo.romOverrides.put(parts[0].trim(), parts[1].trim());
                DimLogger.debug(new StringBuilder(Hdbf8abc0._se_v1("").intern()).append(parts[0].trim()).append(Hdbf8abc0._se_v1("").intern()).append(parts[1].trim()).toString());
            }
        }
    }
}
