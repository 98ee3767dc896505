package com.igexin.uri.codec;

import com.igexin.alarm.AlarmScheduler;
import com.igexin.alarm.Task;
import com.igexin.alarm.TaskQueue;
import com.igexin.b.a.io.task.TaskManager;
import com.igexin.base.core.scheduler.job.Job;
import com.igexin.push.core.CoreState;
import com.igexin.push.message.BaseMessage;
import com.igexin.push.transport.PacketHandler;
import com.igexin.push.transport.SendCallback;

// The push core's one task scheduler: runs the tasks given to it, hands jobs to its handlers and puts the messages to
// send on the connection's send queue.
public final class TaskExecutor extends AlarmScheduler {
    private static TaskExecutor instance;

    public final TaskQueue<Task> queue = taskQueue;

    private TaskExecutor() {
    }

    // The scheduler, made on first use and started by initialize(); its thread does not keep the process alive by itself.
    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
            instance.schedulerThread.setDaemon(true);
        }
        return instance;
    }

    // Runs the task now on this thread (asap and not inline), or queues it, before the others when asap; false when
    // the task may not run or failed.
    public boolean submit(Task task, boolean asap, boolean inline) {
        return runOrSubmit(task, asap, inline);
    }

    public boolean execute(Task task, boolean asap, boolean inline) {
        return runOrSubmit(task, asap, inline);
    }

    public boolean schedule(Task task, boolean asap, boolean inline) {
        return runOrSubmit(task, asap, inline);
    }

    // Queues the task, before the others when asap.
    public boolean submit(Task task, boolean asap) {
        return submitTask(task, asap);
    }

    // Hands the job to the handlers: it waits until the jobs are run (run() or process()).
    public boolean submit(Job job) {
        return handleTaskError(job);
    }

    public boolean dispatch(Job job) {
        return handleTaskError(job);
    }

    // Hands the waiting jobs to the handlers on this thread.
    public void run() {
        drainTasks();
    }

    public void process() {
        drainTasks();
    }

    // Hands a task that has ended to the handlers at once.
    public boolean execute(Task task) {
        boolean queued = handleTaskError(task);
        drainTasks();
        return queued;
    }

    // Puts the message on the connection's send queue for the address, in a packet of the given session; null when no
    // packet can be made for the address (no network).
    public Task send(String address, int sessionId, BaseMessage message) {
        Task packet = makePacket(address, sessionId, message);
        if (packet != null) {
            TaskManager.getInstance().offerTask(packet);
        }
        return packet;
    }

    // As send(), and once sent the packet waits timeoutSeconds for its answer, which the callback watches.
    public Task sendWithRetry(String address, int sessionId, BaseMessage message, int timeoutSeconds, SendCallback callback) {
        Task packet = makePacket(address, sessionId, message);
        if (packet != null) {
            packet.delaySeconds = timeoutSeconds;
            packet.trigger = callback;
            TaskManager.getInstance().offerTask(packet);
        }
        return packet;
    }

    private static Task makePacket(String address, int sessionId, BaseMessage message) {
        Task packet = new PacketHandler(CoreState.appContext).createTask(address, null);
        if (packet != null) {
            ((BaseUri) packet).payload = message;
            packet.taskType = sessionId;
        }
        return packet;
    }
}
