/*
 * Pairs a cached value with a long time stamp, both fixed when the entry is created.
 */
package com.getui.gtc.dim.cache;

public final class DimEntry {
    public final Object value;
    public final long time;

    public DimEntry(Object value, long time) {
        this.value = value;
        this.time = time;
    }
}
