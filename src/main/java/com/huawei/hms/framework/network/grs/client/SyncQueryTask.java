/*
 * Runs one remote query for a caller that blocks on its Future.
 */
package com.huawei.hms.framework.network.grs.client;

import com.huawei.hms.framework.network.grs.c.f;
import com.huawei.hms.framework.network.grs.report.ServiceInfoReport;
import com.huawei.hms.framework.network.grs.storage.PersistentCache;

import java.util.concurrent.Callable;

/**
 * Runs one remote query for a waiting caller.
 */
public class SyncQueryTask implements Callable<f> {
    private final TaskManager manager;

    private final ServiceInfoReport report;

    private final String serviceName;

    private final PersistentCache cache;

    public SyncQueryTask(TaskManager manager, ServiceInfoReport report, String serviceName, PersistentCache cache) {
        this.manager = manager;
        this.report = report;
        this.serviceName = serviceName;
        this.cache = cache;
    }

    @Override
    public f call() {
        // Builds the dispatcher the same way AsyncQueryTask does. The answer goes back through the
        // Future rather than a callback, and no in-flight entry is removed here.
        return new RequestDispatcher(report, TaskManager.getConfig(manager))
            .query(TaskManager.getExecutor(manager), serviceName, cache);
    }
}
