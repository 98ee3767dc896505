// The connection's event that it failed and must be started again (TaskPolicy.START), handed to the core's listeners.
package com.igexin.push.transport.action;

import com.igexin.base.common.io.net.task.TaskPolicy;
import com.igexin.base.core.scheduler.job.Job;

public final class ClientActionStart implements Job {
    @Override
    public int getKind() {
        return TaskPolicy.START;
    }
}
