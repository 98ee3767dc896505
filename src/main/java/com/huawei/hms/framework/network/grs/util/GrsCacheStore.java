/*
 * Keeps a process-wide, thread-safe map from string keys to cache entries. Each entry records a
 * start time and a maximum age and reports whether it is still fresh.
 */
package com.huawei.hms.framework.network.grs.util;

import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存有效性判定的辅助接口
 *
 */
public class GrsCacheStore {
    /**
     * Static and shared by all callers; putEntry replaces any existing entry for the same key, and
     * nothing in this class removes entries.
     */
    private static Map<String, CacheEntry> cache = new ConcurrentHashMap<>(16);

    public static CacheEntry getEntry(final String key) {
        Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + cache.size());
        CacheEntry entry = cache.get(key);
        Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + cache.size());
        return entry;
    }

    public static void putEntry(final String key, final CacheEntry value) {
        Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + cache.size());
        cache.put(key, value);
        Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + cache.size());
    }

    public static class CacheEntry {
        private long maxAge;

        private long startTime;

        public CacheEntry(long maxAge, long startTime) {
            this.maxAge = maxAge;
            this.startTime = startTime;
        }

        public boolean isValid() {
            // Compares against elapsed realtime, so startTime must also come from
            // SystemClock.elapsedRealtime. For example, start 5,000 and maxAge 3,000 stays valid
            // through 8,000 inclusive.
            if (SystemClock.elapsedRealtime() - startTime <= maxAge) {
                return true;
            } else {
                return false;
            }
        }

    }
}
