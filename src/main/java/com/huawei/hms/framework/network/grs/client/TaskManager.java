/*
 * Runs GRS parameter queries on one cached thread pool and keeps at most one in-flight future per
 * parameter key, so concurrent synchronous callers share one request. querySync checks network,
 * task map and cache under a lock, then blocks on the future outside it; queryAsync hands each
 * request straight to the pool. Query tasks reach the pool, the stored GrsRequest and result
 * delivery through the static accessors.
 */
package com.huawei.hms.framework.network.grs.client;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.network.grs.c.f;
import com.huawei.hms.framework.network.grs.report.ServiceInfoReport;
import com.huawei.hms.framework.network.grs.client.report.TaskFuture;
import com.huawei.hms.framework.network.grs.storage.GrsRequest;
import com.huawei.hms.framework.network.grs.storage.PersistentCache;
import com.huawei.hms.framework.network.grs.util.GrsCacheStore;

import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * @desc:The task manager
 */
public class TaskManager {

    private ExecutorService executor = ExecutorsUtils
            .newCachedThreadPool(StringDecoder._se_v1("").intern());

    // Submitted query futures, keyed by the GRS parameter tag.
    private Map<String, TaskFuture> tasks;

    /**
     * Makes querySync's lookup-then-submit atomic, so two callers missing the same key cannot both
     * submit; the concurrent map alone would not make that sequence atomic.
     */
    private final Object lock = new Object();

    /**
     * Null until setConfig is called; getConfig returns whatever was last set.
     */
    private GrsRequest config;

    public TaskManager() {
        tasks = new ConcurrentHashMap<>(16);
    }

    // Accessors used by the query tasks.
    public static ExecutorService getExecutor(TaskManager manager) {
        return manager.executor;
    }

    public static void postResult(TaskManager manager, f response, BaseRequestTask callback) {
        manager.notifyCallback(response, callback);
    }

    public static GrsRequest getConfig(TaskManager manager) {
        return manager.config;
    }

    /**
     * A null callback drops the result; a null response is reported as failure, any other as
     * success.
     */
    private void notifyCallback(final f response, final BaseRequestTask callback) {
        if (null != callback) {
            String tag = StringDecoder._se_v1("").intern();
            if (response == null) {
                Logger.v(tag, StringDecoder._se_v1("").intern());
                callback.onFailure();
            } else {
                Logger.v(tag, StringDecoder._se_v1("").intern());
                callback.onSuccess(response);
            }
        }
    }

    public f querySync(ServiceInfoReport serviceInfoReport, final String appName, final PersistentCache cache) {

        String tag = StringDecoder._se_v1("").intern();
        String servciceName = StringDecoder._se_v1("").intern() + appName;
        Logger.d(tag, servciceName);

        // This key is both the task-map key and the cache lookup key.
        final String key = serviceInfoReport.getBaseInfo().getGrsParasKey(false, true, serviceInfoReport.getContext());
        Logger.v(tag, StringDecoder._se_v1("").intern() + key);

        Future f;
        synchronized (lock) {
            // Without a network, null is returned before any task or cache lookup.
            if (!NetworkUtil.isNetworkAvailable(serviceInfoReport.getContext())) {
                return null;
            }

            GrsCacheStore.CacheEntry cacheEntry = GrsCacheStore.getEntry(key);
            TaskFuture taskFuture = tasks.get(key);
            // A running task for the same key is joined rather than started again.
            if (taskFuture != null && taskFuture.isActive()) {
                f = taskFuture.getFuture();
            } else {
                // With no active task, a valid cache entry means no query is made and null is
                // returned.
                if (cacheEntry != null && cacheEntry.isValid()) {
                    return null;
                }

                Logger.d(tag, StringDecoder._se_v1("").intern());

                Future future =
                    executor.submit(new SyncQueryTask(this, serviceInfoReport, appName, cache));
                f = future;
                // Registering the future before leaving the lock lets the next caller with this
                // key find it.
                tasks.put(key, new TaskFuture(future));
            }
        }

        // Wait for the result outside the lock
        try {
            // Blocks with no timeout; every caller sharing the future receives the same result
            // object.
            return (f) f.get();
        } catch (CancellationException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        } catch (ExecutionException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        } catch (InterruptedException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        }

        // Cancellation, task failure and interruption all end with null, like the earlier early
        // returns.
        return null;
    }

    public void setConfig(GrsRequest config) {
        this.config = config;
    }

    public void queryAsync(ServiceInfoReport serviceInfoReport, final BaseRequestTask task,
        final String appName, final PersistentCache cache) {
        // Unlike querySync, there is no network check, cache check or de-duplication: every call
        // submits a new task.
        executor.execute(new AsyncQueryTask(this, serviceInfoReport, appName, cache, task));
    }

    /**
     * Remove the key-related task from the task list
     */
    public void removeTask(String key) {
        synchronized (lock) {
            tasks.remove(key);
        }
    }
}
