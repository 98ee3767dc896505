/*
 * Collects one analytics entry as ordered text pairs. Null keys or values are ignored, and long
 * values are stored as decimal text.
 */
package com.huawei.hms.framework.common.hianalytics;

import java.util.LinkedHashMap;

/**
 * Ordered key/value record of one analytics entry.
 */
public class LinkedHashMapPack {
    private final LinkedHashMap<String, String> map = new LinkedHashMap<>();

    public LinkedHashMapPack put(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public LinkedHashMapPack put(String key, String value) {
        if (key != null && value != null) {
            map.put(key, value);
        }
        return this;
    }

    /**
     * Returns the live map itself.
     */
    public LinkedHashMap<String, String> getAll() {
        return map;
    }
}
