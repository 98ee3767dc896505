/*
 * Wraps a dispatcher's query as a Callable. It can be submitted to an executor, and the caller can
 * then wait on its Future with a timeout.
 */
package com.huawei.hms.framework.network.grs.client;

import com.huawei.hms.framework.network.grs.c.f;
import com.huawei.hms.framework.network.grs.storage.PersistentCache;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * The whole failover query of a dispatcher, run under the dispatcher's timeout.
 */
public class AsyncQuery implements Callable<f> {
    private final RequestDispatcher dispatcher;

    private final ExecutorService pool;

    private final String serviceName;

    private final PersistentCache cache;

    public AsyncQuery(RequestDispatcher dispatcher, ExecutorService pool, String serviceName, PersistentCache cache) {
        this.dispatcher = dispatcher;
        this.pool = pool;
        this.serviceName = serviceName;
        this.cache = cache;
    }

    @Override
    public f call() {
        // Delegates to the static runQuery with the dispatcher, pool, service name and cache given
        // at construction, and returns its result unchanged.
        return RequestDispatcher.runQuery(dispatcher, pool, serviceName, cache);
    }
}
