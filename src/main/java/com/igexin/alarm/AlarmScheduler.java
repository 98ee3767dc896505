/*
 * Runs delayed, prioritized tasks on one dedicated scheduler thread and wakes that thread through
 * AlarmManager broadcasts that come back to this same receiver. initialize registers the receiver
 * and builds the pending intents, then starts SchedulerThread. Tasks enter the TaskQueue through
 * submitTask or runOrSubmit. The scheduler thread polls due tasks and either runs them itself or
 * hands poolable ones to ThreadPool workers, then puts unfinished ones back in the queue. Failed
 * tasks and other jobs collect in taskBuffer, and drainTasks delivers them, under lock, to the
 * handlers registered in pendingTasks.
 */
package com.igexin.alarm;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.os.Process;
import android.util.Log;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.igexin.uri.codec.BaseUri;
import com.igexin.b.a.io.task.TaskManager;
import com.igexin.b.a.logging.PushLogger;
import com.igexin.base.core.scheduler.job.Job;
import com.igexin.base.core.scheduler.job.TaskCallback;
import com.igexin.base.core.scheduler.job.TaskHandler;
import com.igexin.base.core.scheduler.job.TaskListener;
import com.igexin.push.transport.action.ActionRequest;
import com.igexin.push.transport.action.ClientActionStart;
import com.igexin.push.message.ServerHelloMessage;
import com.igexin.push.message.NoticeMessage;
import com.igexin.push.message.ServiceMessage;
import com.igexin.push.util.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Doubles as the receiver for its own alarm broadcasts and as the raw Comparator of Task objects.
 */
public class AlarmScheduler extends BroadcastReceiver implements Comparator {
    public static final String EMPTY_TAG = "";
    public static final String EMPTY_ACTION = "";
    public static final String EMPTY_PREFIX = "";
    public static final String EMPTY_KEY = "";
    /**
     * Run-loop states for SchedulerThread: RESCHEDULE means a polled task is ready to prepare and
     * run, RUN means poll for the next task, and WAIT means drain buffered jobs first.
     */
    public static final byte STATE_RESCHEDULE = -1;
    public static final byte STATE_IDLE = 0;
    public static final byte STATE_RUN = 1;
    public static final byte STATE_WAIT = 2;
    public static final byte STATE_MIN = -128;
    public static final byte STATE_MAX = 7;
    public static final String TAG = AlarmScheduler.class.getName();
    /**
     * Fallback lead time of 2000 ms, used when a negative trigger time reaches scheduleWakeup or
     * scheduleCheckAlarm.
     */
    public static final long ALARM_DELAY_MS = TimeUnit.SECONDS.toMillis(2);
    public PowerManager powerManager;
    /**
     * Written by onReceive and read by scheduleWakeup; volatile so a change made on one thread is
     * visible on another.
     */
    public volatile boolean alarmEnabled;
    public AlarmManager alarmManager;
    public PendingIntent wakePendingIntent;
    public Intent wakeIntent;
    public String checkAction;
    public Intent checkIntent;
    public PendingIntent checkPendingIntent;
    public volatile long lastWakeTime;
    /**
     * Guards pendingTasks: addPending only tries it and gives up, while drainTasks blocks on it
     * for each job it dispatches.
     */
    public final ReentrantLock lock = new ReentrantLock();
    public boolean initialized = false;
    /**
     * Handlers keyed by their getId(); drainTasks picks one by the job's handler id, or tries them
     * all when that id is 0.
     */
    public final HashMap<Long, TaskHandler> pendingTasks = new HashMap<Long, TaskHandler>(7);
    /**
     * The queue is built with this scheduler, which also implements Comparator over Task, as both
     * constructor arguments.
     */
    public final TaskQueue<Task> taskQueue = new TaskQueue<Task>(this, this);
    /**
     * Jobs waiting for delivery to handlers; filled by handleTaskError and the scheduler thread's
     * failure path, emptied by drainTasks.
     */
    public final TaskBuffer taskBuffer = new TaskBuffer();
    public final SchedulerThread schedulerThread = new SchedulerThread();

    /**
     * Tasks reach the scheduler through this static field, so the most recently constructed
     * instance is the one they see.
     */
    public AlarmScheduler() {
        Task.scheduler = this;
    }

    /**
     * Does nothing when initialize skipped alarm setup and the intent stayed null; any Throwable
     * from AlarmManager is swallowed.
     */
    public final void cancelCheckAlarm() {
        try {
            if (checkPendingIntent != null) {
                alarmManager.cancel(checkPendingIntent);
            }
        } catch (Throwable ex) {
        }
    }

    private void cancelWakeAlarm() {
        try {
            if (wakePendingIntent != null) {
                alarmManager.cancel(wakePendingIntent);
            }
        } catch (Throwable ex) {
        }
    }

    /**
     * Orders tasks by earlier triggerTime, then higher priority, then lower sequence, then
     * hashCode difference. Example: two tasks both due at 1000 with priorities 5 and 0 give -1, so
     * the priority-5 task comes first.
     */
    private static int compareTasks(Task left, Task right) {
        if (left.triggerTime < right.triggerTime) {
            return -1;
        }
        if (left.triggerTime > right.triggerTime) {
            return 1;
        }

        if (left.priority > right.priority) {
            return -1;
        }
        if (left.priority < right.priority) {
            return 1;
        }

        if (left.sequence < right.sequence) {
            return -1;
        }
        if (left.sequence > right.sequence) {
            return 1;
        }

        return left.hashCode() - right.hashCode();
    }

    /**
     * Same ordering as compareTasks, applied to raw Objects; anything that is not a Task fails the
     * cast with ClassCastException.
     */
    @Override
    public int compare(Object o1, Object o2) {
        Task left = (Task) o1;
        Task right = (Task) o2;
        if (left.triggerTime < right.triggerTime) {
            return -1;
        }
        if (left.triggerTime > right.triggerTime) {
            return 1;
        }

        if (left.priority > right.priority) {
            return -1;
        }
        if (left.priority < right.priority) {
            return 1;
        }

        if (left.sequence < right.sequence) {
            return -1;
        }
        if (left.sequence > right.sequence) {
            return 1;
        }

        return left.hashCode() - right.hashCode();
    }

    /**
     * The job kind selects the path. A negative kind other than Integer.MIN_VALUE marks a Task: a
     * cancelled one is never offered to the handler, and one the handler accepts is released here.
     * Kinds from 0 to Integer.MAX_VALUE - 1 go straight to the handler. MIN_VALUE and MAX_VALUE
     * return false without calling it. Example: kind -3, not cancelled, handler returns true, so
     * the task is released and true is returned.
     */
    private static boolean dispatchJob(Job job, TaskHandler handler) {
        boolean handled = false;
        int type = job.getKind();
        // negative kinds are tasks that must be released once handled
        if (type > Integer.MIN_VALUE && type < 0) {
            Task task = (Task) job;
            if (!task.cancelled) {
                handled = handler.handle(job);
            }
            if (handled) {
                task.release();
            }
            return handled;
        }
        if (type >= 0 && type < Integer.MAX_VALUE) {
            return handler.handle(job);
        }
        return false;
    }

    /**
     * Only reports whether the task is already queued; it adds nothing.
     */
    private boolean enqueueTask(Task task) {
        return taskQueue != null && taskQueue.contains(task);
    }

    /**
     * Empties the queue's backing tasks collection directly and reports true whenever the queue
     * exists.
     */
    private boolean clearTasks() {
        TaskQueue<Task> queue = taskQueue;
        if (queue != null) {
            queue.tasks.clear();
            return true;
        }
        return false;
    }

    /**
     * Returns at once after the first completed call. When DeviceInfo.isBrandBlocked() is true, no
     * receivers are registered and both PendingIntents stay null, so the alarm methods and cancels
     * do nothing, yet the scheduler thread still starts.
     */
    public final void initialize(Context context) {
        if (initialized) {
            return;
        }
        if (!DeviceInfo.isBrandBlocked()) {
            powerManager = (PowerManager) context.getSystemService(Hdbf8abc0._se_v1("").intern());
            alarmEnabled = true;
            alarmManager = (AlarmManager) context.getSystemService(Hdbf8abc0._se_v1("").intern());

            String wakeActionPrefix = Hdbf8abc0._se_v1("").intern();
            // Appending the package name scopes the broadcast action to this app, so instances in
            // other apps using the same prefix do not receive each other's alarms.
            context.registerReceiver(this, new IntentFilter(wakeActionPrefix + context.getPackageName()));

            context.registerReceiver(this, new IntentFilter(Hdbf8abc0._se_v1("").intern() + context.getPackageName()));

            context.registerReceiver(this, new IntentFilter(Hdbf8abc0._se_v1("").intern()));

            context.registerReceiver(this, new IntentFilter(Hdbf8abc0._se_v1("").intern()));

            // Kept in a field because onReceive matches against it and passes it on to
            // TaskManager.runDueTasks.
            checkAction = Hdbf8abc0._se_v1("").intern() + context.getPackageName();
            context.registerReceiver(this, new IntentFilter(checkAction));

            wakeIntent = new Intent(wakeActionPrefix + context.getPackageName());
            // scheduleWakeup fires this intent. The request code differs from the check intent's
            // (hashCode() vs hashCode() + 2), and so does the action, so FLAG_UPDATE_CURRENT on
            // one never replaces the other.
            wakePendingIntent = PendingIntent.getBroadcast(context, this.hashCode(), wakeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            hashCode();

            checkIntent = new Intent(checkAction);
            checkPendingIntent = PendingIntent.getBroadcast(context, this.hashCode() + 2, checkIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            hashCode();
        }
        // Runs once because of the initialized guard; starting the same Thread a second time would
        // throw IllegalThreadStateException.
        schedulerThread.start();
        try {
            Thread.yield();
        } catch (Throwable t) {
        }
        initialized = true;
    }

    /**
     * Copies the arguments onto the task and then submits it. The priority argument only reaches
     * setListener; task.priority itself is then overwritten by submitTask.
     */
    private boolean scheduleTask(Task task, boolean asap, int messageId, long delay, byte type, Object obj, TaskCallback callback, int priority, TaskListener listener) {
        Objects.requireNonNull(task);
        task.taskType = messageId;
        task.setState(type);
        task.data = obj;
        task.callback = callback;
        task.setDelay(delay, TimeUnit.MILLISECONDS);
        task.setListener(priority, listener);
        return submitTask(task, asap);
    }

    private boolean containsTaskClass(Class<?> clz) {
        return taskQueue != null && taskQueue.containsClass(clz);
    }

    /**
     * Stores the span in milliseconds, e.g. 3 SECONDS becomes 3000.
     */
    private void setThreadDelay(int amount, TimeUnit unit) {
        schedulerThread.lastRunTime = TimeUnit.MILLISECONDS.convert(amount, unit);
    }

    /**
     * Skipped while alarmEnabled is false or when no wake PendingIntent exists. A negative time
     * becomes now + 2000 ms, e.g. -1 at now = 10000 arms for 12000. setExact needs API 19; on
     * older platforms calling it raises an Error rather than an Exception, which is why the
     * fallback to set catches Throwable.
     */
    @TargetApi(19)
    public final void scheduleWakeup(long triggerAtMillis) {
        if (alarmEnabled) {
            PushLogger.print(Hdbf8abc0._se_v1("").intern() +
                    new SimpleDateFormat(Hdbf8abc0._se_v1("").intern(), Locale.getDefault()).format(new Date(triggerAtMillis)));
            long triggerTime = triggerAtMillis;
            if (triggerTime < 0) {
                triggerTime = System.currentTimeMillis() + ALARM_DELAY_MS;
            }
            try {
                if (wakePendingIntent != null) {
                    try {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, wakePendingIntent);
                    } catch (Throwable t) {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, wakePendingIntent);
                    }
                }
            } catch (Throwable t) {
                PushLogger.print(Hdbf8abc0._se_v1("").intern() + t.toString());
            }
        }
    }

    /**
     * Returns early on blocked brands because initialize never created checkPendingIntent there.
     * RTC_WAKEUP uses wall-clock time and wakes the device.
     */
    @TargetApi(19)
    public final void scheduleCheckAlarm(long triggerAtMillis) {
        if (DeviceInfo.isBrandBlocked()) {
            return;
        }
        PushLogger.print(Hdbf8abc0._se_v1("").intern() +
                new SimpleDateFormat(Hdbf8abc0._se_v1("").intern(), Locale.getDefault()).format(new Date(triggerAtMillis)));
        long triggerTime = triggerAtMillis;
        if (triggerTime < 0) {
            triggerTime = System.currentTimeMillis() + ALARM_DELAY_MS;
        }
        try {
            try {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, checkPendingIntent);
            } catch (Exception ex) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, checkPendingIntent);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Returns false both for a duplicate id and when the lock is busy, for example during a
     * drainTasks dispatch, so false does not by itself mean the handler was already registered.
     */
    public final boolean addPending(TaskHandler handler) {
        if (lock.tryLock()) {
            try {
                if (pendingTasks.containsKey(handler.getId())) {
                    return false;
                }
                pendingTasks.put(handler.getId(), handler);
                return true;
            } catch (Throwable t) {
                PushLogger.print(Hdbf8abc0._se_v1("").intern() + t.toString());
            } finally {
                lock.unlock();
            }
        }
        return false;
    }

    /**
     * Stopped or finished tasks are rejected. For a BaseUri carrying a ServiceMessage, asap gives
     * Integer.MAX_VALUE, which ranks ahead of any counter priority at the same trigger time. Other
     * asap tasks take the next sequenceCounter value, and non-asap tasks get 0. Since compare
     * prefers higher priority, a later asap submission (counter 5) runs before an earlier one
     * (counter 4) that is due at the same time.
     */
    public final boolean submitTask(Task task, boolean asap) {
        Objects.requireNonNull(task);
        if (task.stopped || task.finished) {
            return false;
        }
        TaskQueue<Task> queue = taskQueue;
        boolean handled = (task instanceof BaseUri) && ((BaseUri) task).payload instanceof ServiceMessage;
        int priority;
        if (!handled) {
            priority = 0;
            if (asap) {
                priority = queue.sequenceCounter.incrementAndGet();
            }
        } else {
            priority = asap ? 2147483647 : 0;
        }
        task.priority = priority;
        return queue.enqueue(task);
    }

    /**
     * When asap and not inline, the task runs at once on the caller's thread. If it fails, it is
     * cancelled, its error recorded and marked, then buffered for handlers through
     * handleTaskError, and the scheduler thread is interrupted. A failed task is not released
     * here; drainTasks releases it if its kind is negative. Otherwise the task is queued with asap
     * kept only when inline is also true: asap=true, inline=true gets a counter priority, while
     * asap=false gets 0.
     */
    public final boolean runOrSubmit(Task task, boolean asap, boolean inline) {
        Objects.requireNonNull(task);
        if (task.disabled) {
            return false;
        }
        if (asap && !inline) {
            task.prepare();
            try {
                task.start();
                task.execute();
            } catch (Exception ex) {
                task.cancelled = true;
                task.error = ex;
                task.markFailed();
                task.cleanup();
                handleTaskError(task);
                interruptThread();
                return false;
            } finally {
                if (!task.cancelled) {
                    task.release();
                }
            }
            return true;
        }
        return submitTask(task, asap && inline);
    }

    /**
     * Null returns false, and so does a stopped Job. Any other non-Job throws ClassCastException.
     * A live Job has its busy flag cleared and is buffered. ActionRequest and ClientActionStart
     * first reset the buffer, discarding jobs still waiting there.
     */
    public final boolean handleTaskError(Object payload) {
        if (payload == null) {
            return false;
        }
        payload.hashCode();
        try {
            if (payload instanceof NoticeMessage) {
                payload.hashCode();
            }
        } catch (Exception ex) {
        }
        payload.hashCode();
        PushLogger.print(Hdbf8abc0._se_v1("").intern() + payload.getClass().getName() + Hdbf8abc0._se_v1("").intern() + payload.hashCode());
        if (payload instanceof Job) {
            Job job = (Job) payload;
            if (job.isStopped()) {
                return false;
            }
            job.setBusy(false);
            if ((payload instanceof ActionRequest) || (payload instanceof ClientActionStart)) {
                taskBuffer.reset();
                PushLogger.log(Hdbf8abc0._se_v1("").intern(), new Object[0]);
            }
            taskBuffer.add(job);
            return true;
        }
        throw new ClassCastException(Hdbf8abc0._se_v1("").intern());
    }

    /**
     * Each job is marked busy before dispatch. When pendingTasks is empty, or the named handler id
     * is absent, the job is dropped after the failure release in finally. Exceptions from handlers
     * are logged and the job is dropped.
     */
    public final void drainTasks() {
        Job job;
        while (!taskBuffer.isEmpty()) {
            job = taskBuffer.poll();
            if (job == null) {
                break;
            }

            job.setBusy(true);
            lock.lock();
            boolean success = false;
            try {
                if (!pendingTasks.isEmpty()) {
                    long handlerId = job.getHandlerId();
                    if (handlerId == 0) {
                        // With handler id 0 the job goes to each handler in HashMap iteration
                        // order, whose order is unspecified, until one accepts it.
                        for (TaskHandler handler : pendingTasks.values()) {
                            success = dispatchJob(job, handler);
                            if (success) {
                                break;
                            }
                        }
                    } else {
                        TaskHandler handler = pendingTasks.get(handlerId);
                        if (handler != null) {
                            success = dispatchJob(job, handler);
                        }
                    }
                }
            } catch (Throwable t) {
                PushLogger.print(Hdbf8abc0._se_v1("").intern() + t.toString());
            } finally {
                // Undelivered negative-kind tasks are released here; delivered ones were already
                // released inside dispatchJob.
                if (!success) {
                    int kind = job.getKind();
                    if (kind > Integer.MIN_VALUE && kind < 0) {
                        ((Task) job).release();
                    }
                }
                lock.unlock();
            }
            // A ServerHelloMessage discards everything still buffered once it has been dispatched.
            if (job instanceof ServerHelloMessage) {
                taskBuffer.clear();
                PushLogger.log(Hdbf8abc0._se_v1("").intern(), new Object[0]);
            }
        }
    }

    /**
     * Skipped when the interrupt flag is already set.
     */
    public final void interruptThread() {
        if (schedulerThread != null && !schedulerThread.isInterrupted()) {
            schedulerThread.interrupt();
        }
    }

    /**
     * One exact action re-enables alarms and, if the queue holds a positive nextWakeTime, re-arms
     * the wake alarm for it. Another action disables alarms. Actions with either prefix interrupt
     * the scheduler thread. The check action runs TaskManager's due tasks, and any exception there
     * is swallowed.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Hdbf8abc0._se_v1("").intern().equals(action)) {
            alarmEnabled = true;
            PushLogger.log(Hdbf8abc0._se_v1("").intern(), new Object[0]);
            if (taskQueue.nextWakeTime.get() > 0) {
                scheduleWakeup(taskQueue.nextWakeTime.get());
                return;
            }
        } else {
            if (Hdbf8abc0._se_v1("").intern().equals(intent.getAction())) {
                alarmEnabled = false;
                PushLogger.log(Hdbf8abc0._se_v1("").intern(), new Object[0]);
                return;
            }
            if (intent.getAction().startsWith(Hdbf8abc0._se_v1("").intern()) || intent.getAction().startsWith(Hdbf8abc0._se_v1("").intern())) {
                Calendar calendar = Calendar.getInstance();
                calendar.getTime().toLocaleString();
                PushLogger.print(Hdbf8abc0._se_v1("").intern() + alarmEnabled);
                interruptThread();
            } else if (checkAction.equals(intent.getAction())) {
                Calendar calendar = Calendar.getInstance();
                Log.i(TAG, Hdbf8abc0._se_v1("").intern() + calendar.getTime().toLocaleString());
                PushLogger.log(Hdbf8abc0._se_v1("").intern(), new Object[0]);
                try {
                    PushLogger.print(Hdbf8abc0._se_v1("").intern());
                    TaskManager.getInstance().runDueTasks(checkAction);
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * When running turns false, the loop ends and the queue's tasks are cleared.
     */
    public final class SchedulerThread extends Thread {
        public long lastCheckTime;
        public volatile boolean running = true;
        public long lastRunTime;
        public ThreadPool workerPool;

        public SchedulerThread() {
            setName(Hdbf8abc0._se_v1("").intern());
        }

        private static void noop() {
        }

        /**
         * Cycle: RUN polls a task; a task that is not finished or disabled moves to RESCHEDULE,
         * where it is prepared. A poolable task goes to the worker pool. A repeating task with
         * trigger time 0 is logged and dropped. Any other task runs on this thread, then buffered
         * jobs are drained, the task is released, and it is re-enqueued. When the poll returns
         * nothing, buffered jobs are drained.
         */
        @Override
        public final void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
            TaskQueue<Task> taskQueue = AlarmScheduler.this.taskQueue;
            Task task = null;
            byte state = STATE_RUN;
            while (running) {
                if (state == STATE_WAIT) {
                    drainTasks();
                    state = STATE_RUN;
                    continue;
                }
                if (state != STATE_RESCHEDULE && state != STATE_IDLE && state != STATE_RUN) {
                    continue;
                }
                if (state != STATE_RUN) {
                    if (state == STATE_RESCHEDULE) {
                        try {
                            task.prepare();
                            task.hashCode();
                            // Mirrors ThreadPool.enqueueToWorker. With maxThreads at 0,
                            // startWorker always fails, so the task is either handed directly to a
                            // worker blocked in pollTask or given to a new overflow worker.
                            if (task.isPoolable()) {
                                // hand the task over to the worker pool
                                if (workerPool == null) {
                                    workerPool = new ThreadPool();
                                }
                                ThreadPool localThreadPool = workerPool;
                                boolean success = false;
                                // A live worker for the same non-zero groupId takes the task on
                                // its own queue, so tasks of one group run one after another on a
                                // single thread.
                                if (task.groupId != 0) {
                                    localThreadPool.lock.lock();
                                    try {
                                        ThreadPool.Worker localWorker = localThreadPool.workersByKey.get(task.groupId);
                                        if (localWorker != null) {
                                            localWorker.queue.offer(task);
                                            success = true;
                                        }
                                    } finally {
                                        localThreadPool.lock.unlock();
                                    }
                                }
                                if (!success && ((localThreadPool.activeThreads >= localThreadPool.maxThreads) || (!localThreadPool.startWorker(task)))) {
                                    if (localThreadPool.queue.offer(task)) {
                                        if (localThreadPool.activeThreads == 0) {
                                            localThreadPool.startIdleWorker();
                                        }
                                    } else {
                                        localThreadPool.startOverflowWorker(task);
                                    }
                                }
                                // Once handed off, the task is neither run nor re-enqueued by this
                                // thread; the worker's loop handles any repeats.
                                task = null;
                                state = STATE_RUN;
                                continue;
                            }
                            if (task.repeating && task.triggerTime == 0) {
                                PushLogger.print(Hdbf8abc0._se_v1("").intern() + task + Hdbf8abc0._se_v1("").intern());
                                state = STATE_RUN;
                                continue;
                            }
                        } catch (Exception e) {
                            PushLogger.print(Hdbf8abc0._se_v1("").intern() + e.toString());
                            state = STATE_RUN;
                            continue;
                        }
                    }

                    try {
                        task.start();
                        task.execute();
                    } catch (Exception ex) {
                        PushLogger.print(Hdbf8abc0._se_v1("").intern() + ex.toString());
                        task.cancelled = true;
                        task.error = ex;
                        task.cleanup();
                        task.markFailed();
                        // Added to the buffer directly rather than through handleTaskError, so the
                        // busy flag is left as is and the buffer is not reset.
                        taskBuffer.add(task);
                    } finally {
                        // Draining before release and re-enqueue means the failure reaches
                        // handlers before the task can run again.
                        drainTasks();
                        if (!task.cancelled) {
                            task.release();
                        }
                        // Any task not finished or stopped goes back to the queue with priority 0,
                        // including one that just failed, so its trigger time and sequence decide
                        // its new place.
                        if (!task.finished && !task.stopped) {
                            task.priority = 0;
                            taskQueue.enqueue(task);
                        }
                    }
                    task = null;
                    state = STATE_RUN;
                }

                // poll the next due task
                try {
                    // getClass() on a null result throws NullPointerException, which the empty
                    // catch absorbs.
                    task = taskQueue.poll();
                    task.getClass();
                } catch (Exception ex) {
                }
                if (task != null) {
                    if (!task.finished && !task.disabled) {
                        state = STATE_RESCHEDULE;
                    } else {
                        task = null;
                    }
                    continue;
                }
                drainTasks();
            }
            taskQueue.tasks.clear();
        }
    }

    /**
     * maxThreads is 0, so startWorker never creates a thread. Work moves either by direct handoff
     * to an idle worker or through startOverflowWorker, capped by maxQueueSize. Counts and the
     * group map change under lock.
     */
    public final class ThreadPool {
        public final ReentrantLock lock = new ReentrantLock();
        /**
         * A SynchronousQueue holds no elements: offer succeeds only while a worker waits in
         * pollTask, and isEmpty always reports true.
         */
        public final BlockingQueue<Task> queue = new SynchronousQueue<Task>();
        /**
         * Maps a groupId to the worker that serves it; read and written under lock.
         */
        public final HashMap<Integer, Worker> workersByKey = new HashMap<Integer, Worker>();
        public volatile int activeThreads;
        public volatile long keepAliveNanos = TimeUnit.SECONDS.toNanos(60);
        public volatile int maxThreads = 0;
        public ThreadFactory threadFactory = new ThreadNamer();
        public volatile int maxQueueSize = Integer.MAX_VALUE;

        /**
         * Same dispatch as the scheduler thread's poolable path: group worker first, then a new
         * worker, then a direct handoff, then an overflow worker.
         */
        private void enqueueToWorker(Task task) {
            Objects.requireNonNull(task);
            if (task.groupId != 0) {
                lock.lock();
                try {
                    Worker worker = workersByKey.get(task.groupId);
                    if (worker != null) {
                        worker.queue.offer(task);
                        return;
                    }
                } finally {
                    lock.unlock();
                }
            }
            if (activeThreads >= maxThreads || !startWorker(task)) {
                if (queue.offer(task)) {
                    if (activeThreads == 0) {
                        startIdleWorker();
                    }
                } else {
                    startOverflowWorker(task);
                }
            }
        }

        /**
         * Like enqueueToWorker but without the group lookup.
         */
        private void enqueueOrWait(Task task) {
            if (activeThreads >= maxThreads || !startWorker(task)) {
                if (!queue.offer(task)) {
                    startOverflowWorker(task);
                    return;
                }
                if (activeThreads == 0) {
                    startIdleWorker();
                }
            }
        }

        /**
         * Callers hold lock. activeThreads grows only when the factory returns a thread; a
         * non-zero groupId registers the worker for its group.
         */
        private Thread createWorker(Task task) {
            Worker worker = new Worker(task);
            if (task != null && task.groupId != 0) {
                workersByKey.put(task.groupId, worker);
            }
            Thread thread = this.threadFactory.newThread(worker);
            if (thread != null) {
                activeThreads++;
            }
            return thread;
        }

        /**
         * The thread is created under lock but started after unlocking, so the lock is not held
         * while the thread starts.
         */
        public final boolean startWorker(Task task) {
            Thread thread = null;
            lock.lock();
            try {
                if (activeThreads < maxThreads) {
                    thread = createWorker(task);
                }
            } finally {
                lock.unlock();
            }
            if (thread == null) {
                return false;
            }
            thread.start();
            return true;
        }

        /**
         * The limit is max(maxThreads, 1), so one thread is allowed even with maxThreads at 0, and
         * it is created only when the shared queue reports pending work.
         */
        public final void startIdleWorker() {
            Thread thread = null;
            lock.lock();
            try {
                if (activeThreads < Math.max(maxThreads, 1)) {
                    if (!queue.isEmpty()) {
                        thread = createWorker(null);
                    }
                }
            } finally {
                lock.unlock();
            }
            if (thread != null) {
                thread.start();
            }
        }

        /**
         * Decrements the active count and returns true only when the worker should keep looping
         * because its own group queue still has tasks. Otherwise its group registration is
         * removed, and a fresh worker is started when the count hits 0 while shared work remains.
         */
        public final boolean workerFinished(Worker worker) {
            lock.lock();
            try {
                if (--activeThreads == 0 && !queue.isEmpty()) {
                    Thread thread = createWorker(null);
                    if (thread != null) {
                        thread.start();
                    }
                } else if (!worker.queue.isEmpty()) {
                    return true;
                }
                workersByKey.remove(worker.workerKey);
            } finally {
                lock.unlock();
            }
            return false;
        }

        /**
         * While more threads are active than maxThreads (with 0, any active worker), waits up to
         * keepAliveNanos (60 s). A timeout with nothing pending returns null, which ends the
         * worker's task loop. Interrupts are ignored and the wait restarts.
         */
        public final Task pollTask() {
            while (true) {
                try {
                    Task task;
                    if (activeThreads > maxThreads) {
                        task = queue.poll(keepAliveNanos, TimeUnit.NANOSECONDS);
                    } else {
                        task = queue.take();
                    }
                    if (task != null) {
                        return task;
                    }
                    if (queue.isEmpty()) {
                        return null;
                    }
                } catch (InterruptedException ex) {
                }
            }
        }

        /**
         * Bounded by maxQueueSize against activeThreads; with Integer.MAX_VALUE that bound is
         * effectively the int range.
         */
        public final boolean startOverflowWorker(Task task) {
            Thread thread = null;
            lock.lock();
            try {
                if (activeThreads < maxQueueSize) {
                    thread = createWorker(task);
                }
            } finally {
                lock.unlock();
            }
            if (thread == null) {
                return false;
            }
            thread.start();
            return true;
        }

        /**
         * workerKey is the group this worker serves, and 0 means none. queue receives later tasks
         * of that group, and firstTask is the task given at creation.
         */
        public final class Worker implements Runnable {
            public final BlockingQueue<Task> queue;
            public volatile int workerKey;
            public Task currentTask;
            public Task firstTask;
            public volatile boolean running;

            public Worker(Task task) {
                this.firstTask = task;
                this.queue = new LinkedBlockingQueue<Task>();
            }

            /**
             * Drops any group tasks still queued for this worker.
             */
            private void clearState() {
                queue.clear();
                currentTask = null;
            }

            /**
             * The continue inside finally skips repeat = false, so a repeating task with non-zero
             * triggerTime that is not finished runs again immediately on this thread.
             */
            private void runTask(Task task) {
                if (workerKey == 0) {
                    workerKey = task.groupId;
                }
                boolean repeat = true;
                while (repeat) {
                    try {
                        task.start();
                        task.execute();
                    } catch (Exception ex) {
                        PushLogger.print(Hdbf8abc0._se_v1("").intern() + ex.toString());
                        task.cancelled = true;
                        task.error = ex;
                        task.cleanup();
                        task.markFailed();
                        handleTaskError(task);
                        interruptThread();
                    } finally {
                        if (!task.cancelled) {
                            task.release();
                        }
                        // repeating tasks with a trigger time run again right away
                        if (!task.finished && task.repeating && task.triggerTime != 0) {
                            continue;
                        }
                    }
                    repeat = false;
                }
            }

            @Override
            public final void run() {
                // Takes tasks in this order: firstTask, then this worker's group queue, then the
                // shared handoff queue. Null from both polls ends the inner loop, and
                // workerFinished decides whether the outer loop goes again. A Throwable escaping
                // the loop still updates pool bookkeeping before it is rethrown.
                boolean keepRunning = true;
                while (keepRunning) {
                    try {
                        try {
                            Task task = firstTask;
                            firstTask = null;
                            while (true) {
                                if (task == null) {
                                    task = pollNextTask();
                                    if (task == null) {
                                        task = pollTask();
                                        if (task == null) {
                                            break;
                                        }
                                    }
                                }
                                currentTask = null;
                                if (workerKey == 0) {
                                    workerKey = task.groupId;
                                }
                                boolean repeat = true;
                                while (repeat) {
                                    try {
                                        task.start();
                                        task.execute();
                                    } catch (Exception ex) {
                                        PushLogger.print(Hdbf8abc0._se_v1("").intern() + ex.toString());
                                        task.cancelled = true;
                                        task.error = ex;
                                        task.cleanup();
                                        task.markFailed();
                                        handleTaskError(task);
                                        interruptThread();
                                    } finally {
                                        if (!task.cancelled) {
                                            task.release();
                                        }
                                        if (!task.finished && task.repeating && task.triggerTime != 0) {
                                            continue;
                                        }
                                    }
                                    repeat = false;
                                }
                                currentTask = task;
                                task = null;
                            }
                        } catch (Exception ex2) {
                            PushLogger.print(Hdbf8abc0._se_v1("").intern() + ex2.toString());
                        }
                    } catch (Throwable t) {
                        if (!workerFinished(this)) {
                            clearState();
                        }
                        throw t;
                    }
                    keepRunning = workerFinished(this);
                    if (!keepRunning) {
                        clearState();
                    }
                }
            }

            /**
             * Waits on the group queue only while a group is assigned. On a timeout the emptiness
             * check is repeated under the pool lock, because enqueueToWorker offers under that
             * same lock; without it, a task offered just before deregistration would be left on a
             * queue no one polls. After key 0 is set, new tasks of that group get a new worker.
             */
            private Task pollNextTask() {
                Task task = null;
                while (workerKey != 0) {
                    try {
                        task = queue.poll(keepAliveNanos, TimeUnit.NANOSECONDS);
                        if (task != null) {
                            break;
                        }

                        if (!queue.isEmpty()) {
                            continue;
                        }
                        lock.lock();
                        try {
                            if (queue.isEmpty()) {
                                workersByKey.remove(workerKey);
                                workerKey = 0;
                                break;
                            }
                        } finally {
                            lock.unlock();
                        }
                    } catch (InterruptedException ex) {
                    }
                }
                return task;
            }
        }

        /**
         * Numbers threads from 1 upward with an atomic counter, so concurrent creations get
         * distinct suffixes.
         */
        public final class ThreadNamer implements ThreadFactory {
            public final AtomicInteger threadCount = new AtomicInteger(0);

            @Override
            public final Thread newThread(Runnable task) {
                return new Thread(task, Hdbf8abc0._se_v1("").intern() + threadCount.incrementAndGet());
            }
        }
    }
}
