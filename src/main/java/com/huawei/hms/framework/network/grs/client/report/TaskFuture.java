package com.huawei.hms.framework.network.grs.client.report;

import java.util.concurrent.Future;

/**
 * A submitted query, shared by the callers that ask the same while it runs.
 */
public class TaskFuture {
    private final Future future;

    public TaskFuture(Future future) {
        this.future = future;
    }

    public boolean isActive() {
        return !future.isDone();
    }

    public Future getFuture() {
        return future;
    }
}
