/*
 * Runs a remote query on a worker thread. It sends the result to the caller's callback, then
 * clears the in-flight entry so that a later identical request starts a new query.
 */
package com.huawei.hms.framework.network.grs.client;

import com.huawei.hms.framework.network.grs.report.ServiceInfoReport;
import com.huawei.hms.framework.network.grs.storage.PersistentCache;

/**
 * Runs one remote query and hands its answer to the caller's callback.
 */
public class AsyncQueryTask implements Runnable {
    private final TaskManager manager;

    private final ServiceInfoReport report;

    private final String serviceName;

    private final PersistentCache cache;

    private final BaseRequestTask callback;

    public AsyncQueryTask(TaskManager manager, ServiceInfoReport report, String serviceName, PersistentCache cache,
        BaseRequestTask callback) {
        this.manager = manager;
        this.report = report;
        this.serviceName = serviceName;
        this.cache = cache;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Each run builds a new dispatcher from the report and the manager's config, and queries
        // on the manager's executor. The result goes to the callback through
        // TaskManager.postResult.
        TaskManager.postResult(manager, new RequestDispatcher(report, TaskManager.getConfig(manager))
            .query(TaskManager.getExecutor(manager), serviceName, cache), callback);
        // The key is built the same way as GrsClient's cache key. Removal happens only after the
        // result has been posted.
        manager.removeTask(report.getBaseInfo().getGrsParasKey(false, true, report.getContext()));
    }
}
