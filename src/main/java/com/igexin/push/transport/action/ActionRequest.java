// The connection's event that it was closed (TaskPolicy.REQUEST), handed to the core's listeners.
package com.igexin.push.transport.action;

import com.igexin.base.common.io.net.task.TaskPolicy;
import com.igexin.base.core.scheduler.job.Job;

public final class ActionRequest implements Job {
    @Override
    public int getKind() {
        return TaskPolicy.REQUEST;
    }
}
