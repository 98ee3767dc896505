/*
 * Singleton lookup of device values by string key. get tries the RAM cache first, then the stored
 * DimTable row, and only for the installed-packages key, when the request sets allowSysCall, asks
 * the package manager and keeps the result in both caches. Valid times come from the request when
 * they are non-negative, otherwise from the per-scope settings given through set.
 */
package com.getui.gtc.dim;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dim.cache.DimEntry;
import com.getui.gtc.dim.database.DimDatabase;
import com.getui.gtc.dim.database.DimTable;
import com.igexin.push.util.DimConstants.Keys;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 设备信息：内存缓存按各键配置的有效期使用；未命中时读存储，请求允许系统调用时现取并存下；过期值只在请求允许时作保底
 */
public final class DimManager {
    private static final DimManager instance = new DimManager();
    private final Map<String, DimEntry> ramCache = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> settings = new ConcurrentHashMap<>();
    private final DimTable table = new DimDatabase().addTable(new DimTable());

    public static DimManager getInstance() {
        return instance;
    }

    public Object get(String key) {
        return get(new DimRequest.Builder().key(key).build());
    }

    public Object get(DimRequest request) {
        DimEntry entry = ramCache.get(request.key);
        // A negative value means the request sets none; configuredValidTime then decides, and its
        // -1 means no expiry.
        long validTime = request.ramCacheValidTime >= 0 ? request.ramCacheValidTime : configuredValidTime(request.key);
        if (entry != null && isValid(entry, validTime)) {
            return entry.value;
        }
        DimEntry stored = table.readEntry(request.key);
        long storageValidTime = request.storageCacheValidTime >= 0 ? request.storageCacheValidTime : configuredValidTime(request.key);
        if (stored != null && isValid(stored, storageValidTime)) {
            // A valid stored row refills the RAM cache, keeping its original time.
            ramCache.put(request.key, stored);
            return stored.value;
        }
        if (request.allowSysCall != null && Keys.INSTALLED_PACKAGES.equals(request.key)) {
            Object value = GtcProvider.context().getPackageManager().getInstalledPackages(0);
            put(request.key, value);
            table.writeEntry(request.key, value);
            return value;
        }
        // An expired RAM entry may serve as a fallback; an expired stored row is never returned.
        return entry != null && request.useExpiredCacheForReserve ? entry.value : null;
    }

    private static boolean isValid(DimEntry entry, long validTime) {
        // Example: validTime 60000 rejects an entry 70000 ms old, while a negative validTime
        // accepts any age.
        return validTime < 0 || System.currentTimeMillis() - entry.time <= validTime;
    }

    /**
     * Synchronized so that two threads creating the same new scope cannot replace each other's
     * map.
     */
    public synchronized void set(String scope, String key, String value) {
        Map<String, String> scoped = settings.get(scope);
        if (scoped == null) {
            scoped = new ConcurrentHashMap<>();
            settings.put(scope, scoped);
        }
        scoped.put(key, value);
    }

    public void put(String key, Object value) {
        ramCache.put(key, new DimEntry(value, System.currentTimeMillis()));
    }

    public void clearRamCache() {
        ramCache.clear();
    }

    // the smallest valid time any scope sets for the key; -1 when none does
    private long configuredValidTime(String key) {
        // Example: scopes setting 300 and 100 give 100; values that are missing or not numbers are
        // skipped.
        long result = -1;
        for (Map<String, String> scoped : settings.values()) {
            try {
                long value = Long.parseLong(scoped.get(key));
                result = result < 0 ? value : Math.min(result, value);
            } catch (Exception ignored) {
            }
        }
        return result;
    }
}
