/*
 * createTask starts request tasks on the two-thread main pool. trackTask separately keeps a list
 * of AsyncTasks and prunes finished or cancelled ones each time a new one is added.
 */
package com.huawei.updatesdk.task;

import android.os.AsyncTask;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.updatesdk.support.common.log.core.impl.Logger;
import com.huawei.updatesdk.a.b.c.b;
import com.huawei.updatesdk.framework.common.net.request.ResponseCallback;
import com.huawei.updatesdk.a.b.c.c.c;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskTracker {
    /**
     * A CopyOnWriteArrayList iterates over a snapshot, so trackTask can remove entries inside its
     * loop without a ConcurrentModificationException.
     */
    private static List<AsyncTask> runningTasks = new CopyOnWriteArrayList();

    public static b createTask(c request, ResponseCallback responseCallback) {
        b task = new b(request, responseCallback);
        logAndRun(task, request);
        return task;
    }

    // Drops finished or cancelled tasks before tracking the new one.
    public static void trackTask(AsyncTask task) {
        if (task != null) {
            for (AsyncTask temp : runningTasks) {
                if (temp != null && (temp.getStatus() == AsyncTask.Status.FINISHED || temp.isCancelled())) {
                    runningTasks.remove(temp);
                }
            }
            runningTasks.add(task);
        }
    }

    private static void logAndRun(b task, c request) {
        // Logs the pool's active thread count and its approximate total of scheduled tasks before
        // the executor is handed to the task.
        Logger.info(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern() + ThreadPools.mainExecutor.getActiveCount() + Hdbf8abc0._se_v1("").intern() + ThreadPools.mainExecutor.getTaskCount());
        task.a(ThreadPools.mainExecutor);
    }

    public static List<AsyncTask> getRunningTasks() {
        // Returns the live list, not a copy.
        return runningTasks;
    }
}
