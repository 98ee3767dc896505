/*
 * Bundles the shared state of the address lookup: an answer cache, a request cache and one task
 * manager.
 */
package com.huawei.hms.framework.network.grs.a;

import android.content.Context;

import com.huawei.hms.framework.network.grs.client.TaskManager;
import com.huawei.hms.framework.network.grs.storage.GrsRequest;
import com.huawei.hms.framework.network.grs.storage.PersistentCache;

/**
 * Holds the answer cache, the query task manager and the cache of request bodies.
 */
public class a {
    private final PersistentCache answers;

    private final TaskManager taskManager = new TaskManager();

    private final PersistentCache requests;

    public a(Context context) {
        // Both caches use the class name plus a distinct suffix, so the two stores stay apart.
        answers = new PersistentCache(context, a.class.getName() + ".answers");
        requests = new PersistentCache(context, a.class.getName() + ".requests");
        // The task manager is configured over the answer cache, and GrsClient reads the same cache
        // through a().
        taskManager.setConfig(new GrsRequest(answers));
    }

    public PersistentCache a() {
        return answers;
    }

    public TaskManager b() {
        return taskManager;
    }

    public PersistentCache c() {
        return requests;
    }
}
