/*
 * Collects an analytics event as text pairs in insertion order, dropping any pair with a null key
 * or value.
 */
package com.huawei.hms.framework.common.hianalytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of an analytics event: an ordered map of text values.
 */
public class HianalyticsBaseData {
    private final LinkedHashMap<String, String> data = new LinkedHashMap<>();

    public HianalyticsBaseData put(String key, String value) {
        // A null pair is skipped silently. Putting an existing key again replaces its value but
        // keeps its first position.
        if (key != null && value != null) {
            data.put(key, value);
        }
        return this;
    }

    public HianalyticsBaseData put(String key, long value) {
        // The long is stored as its decimal text.
        return put(key, String.valueOf(value));
    }

    /**
     * Copies entries in the source map's order through put(String, String), so null pairs are
     * dropped here too.
     */
    public HianalyticsBaseData put(LinkedHashMap<String, String> values) {
        if (values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    /**
     * Returns the live map, so changes made by the caller change this event.
     */
    public LinkedHashMap<String, String> get() {
        return data;
    }
}
