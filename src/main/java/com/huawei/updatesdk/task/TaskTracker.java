package com.huawei.updatesdk.task;

import android.os.AsyncTask;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.updatesdk.framework.common.log.writer.console.Logger2;
import com.huawei.updatesdk.core.factory.CheckUpdateTask;
import com.huawei.updatesdk.framework.core.factory.callback.ResponseCallback;
import com.huawei.updatesdk.service.bean.UpdateRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskTracker {
    private static List<AsyncTask> runningTasks = new CopyOnWriteArrayList();

    public static CheckUpdateTask createTask(UpdateRequest request, ResponseCallback responseCallback) {
        CheckUpdateTask task = new CheckUpdateTask(request, responseCallback);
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

    private static void logAndRun(CheckUpdateTask task, UpdateRequest request) {
        Logger2.info(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern() + ThreadPools.mainExecutor.getActiveCount() + Hdbf8abc0._se_v1("").intern() + ThreadPools.mainExecutor.getTaskCount());
        task.executeWith(ThreadPools.mainExecutor);
    }

    public static List<AsyncTask> getRunningTasks() {
        return runningTasks;
    }
}
