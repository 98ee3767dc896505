/*
 * Lazily creates the one shared holder of the snapshot and the timestamp table using
 * double-checked locking. The volatile field makes the fully built instance visible to other
 * threads. Building it reads preferences through GtcProvider's context.
 */
package com.getui.gtc.store2.cache;

import com.getui.gtc.store2.ConfigSnapshot;
import com.getui.gtc.store2.StoreDb;
import com.getui.gtc.store2.TimestampTable;

public final class CacheManager {
    private static volatile CacheManager instance;
    public final ConfigSnapshot snapshot;
    public final TimestampTable store;

    private CacheManager() {
        snapshot = new ConfigSnapshot();
        store = new StoreDb().addTable(new TimestampTable());
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }
}
