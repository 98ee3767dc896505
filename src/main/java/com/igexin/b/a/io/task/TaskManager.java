/*
 * Singleton that runs one socket connection and the timed tasks around it. connect() submits a
 * connect task whose callbacks post handler messages. attachSocket then starts a ReaderThread and
 * a SenderThread on the socket's streams; both share the Releasable set through setReleasable.
 * Each task the sender reports as sent is added to a list kept sorted by the comparator, and
 * runDueTasks checks that list and reschedules a check alarm. Every failure path goes through
 * postOnce, which posts one ERROR message until resetMessage clears the flag. closeAll, allClosed
 * and clearReferences tear the connection down; the task list is guarded by LOCK, and the queue by
 * lock and condition.
 */
package com.igexin.b.a.io.task;

import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.alarm.AlarmScheduler;
import com.igexin.alarm.Task;
import com.igexin.uri.codec.BaseUri;
import com.igexin.uri.codec.Releasable;
import com.igexin.uri.codec.TaskExecutor;
import com.igexin.base.runtime.io.connection.task.callback.ConnectManager;
import com.igexin.base.runtime.io.connection.task.callback.Listener;
import com.igexin.base.runtime.io.connection.task.callback.SocketCallback;
import com.igexin.b.a.b.a.a.b;
import com.igexin.b.a.logging.PushLogger;
import com.igexin.push.control.ConnectionManager;
import com.igexin.push.core.CoreContext;
import com.igexin.push.transport.ClientManager;
import com.igexin.push.util.DeviceInfo;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class TaskManager
{
    private static final String TAG;
    private Releasable releasable;
    /**
     * Set by finishOnce and cleared by resume, so the close-time reset runs once per stop cycle.
     */
    public boolean stopped;
    public Socket socket;
    public b connectTask;
    public ReaderThread readerThread;
    public SenderThread senderThread;
    public Condition condition;
    public Lock lock;
    /**
     * Guarded by LOCK and re-sorted on every insert, so index 0 is always the earliest task.
     */
    public final List<Task> tasks;
    /**
     * Milliseconds until the next check. addDelayedTask sets it from the earliest task's delay,
     * and runDueTasks lowers it to the smallest remaining wait it sees.
     */
    public long wakeDelay;
    public final Comparator<Task> comparator;
    /**
     * offerTask signals condition after each offer, so a thread waiting on that condition can take
     * the new task.
     */
    public ConcurrentLinkedQueue<Task> queue;
    public static final Object LOCK;
    private final AtomicBoolean messagePending;
    /**
     * Every event is posted as the ConnectionEvent constant minus one in Message.what.
     */
    private final Handler handler;
    
    private TaskManager() {
        this.messagePending = new AtomicBoolean(false);
        this.lock = new ReentrantLock();
        this.condition = this.lock.newCondition();
        this.tasks = new ArrayList<Task>();
        this.queue = new ConcurrentLinkedQueue<Task>();
        // Example: a task with delay 30 and start 1000 sums to 1030, and one with delay 10 and
        // start 1010 sums to 1020, so the second sorts first.
        this.comparator = new Comparator<Task>() {
            // Orders by delay plus start time; null tasks go last
            @Override
            public final int compare(final Task task, final Task task2) {
                if (task == null) {
                    return 1;
                }
                if (task2 == null) {
                    return -1;
                }
                return Long.compare(task.delaySeconds + task.startTime, task2.delaySeconds + task2.startTime);
            }
        };
        this.handler = CoreContext.Holder.getInstance().handler;
    }
    
    public static TaskManager getInstance() {
        return InstanceHolder.getInstance();
    }
    
    public final void offerTask(final Task task) {
        // unlock() is also wrapped in a try: if lock() had failed, unlock would throw, and both
        // exceptions are silently dropped.
        try {
            this.lock.lock();
            this.queue.offer(task);
            this.condition.signalAll();
        }
        catch (Exception ex) {}
        finally {
            try {
                this.lock.unlock();
            }
            catch (Exception ex2) {}
        }
    }
    
    /**
     * Pushing the codec into live threads lets them use it without being restarted.
     */
    public final void setReleasable(final Releasable releasable) {
        this.releasable = releasable;
        if (this.readerThread != null) {
            this.readerThread.releasable = releasable;
        }
        if (this.senderThread != null) {
            this.senderThread.serializer = releasable;
        }
    }
    
    public final void runDueTasks(final String str) {
        if (DeviceInfo.isBrandBlocked()) {
            return;
        }
        final long currentTimeMillis = System.currentTimeMillis();
        synchronized (TaskManager.LOCK) {
            PushLogger.debug(StringDecoder._se_v1("").intern() + str + StringDecoder._se_v1("").intern());
            final Iterator<Task> iterator = this.tasks.iterator();
            boolean found = false;
            while (iterator.hasNext()) {
                final Task task = iterator.next();
                // Example: with remaining 5000 and wakeDelay 8000, wakeDelay drops to 5000; with
                // wakeDelay 3000 it stays 3000. A negative wakeDelay is always replaced.
                if (!task.trigger.isDue(currentTimeMillis, task)) {
                    final long remaining = task.trigger.timeUntilDue(currentTimeMillis, task);
                    if (this.wakeDelay >= 0L && this.wakeDelay <= remaining) {
                        continue;
                    }
                    this.wakeDelay = remaining;
                }
                else {
                    // Only the first due task is handled per run
                    task.finish();
                    task.trigger.onDue();
                    found = true;
                    iterator.remove();
                    break;
                }
            }
            // The alarm is cancelled on every run and set again below only when tasks remain and
            // wakeDelay is positive.
            TaskExecutor.getInstance().cancelCheckAlarm();
            if (found) {
                PushLogger.debug(StringDecoder._se_v1("").intern());
                this.wakeUp();
                return;
            }
            // When no task is due, the earliest task is finished, executed right away and removed.
            if (this.tasks.size() > 0) {
                final Task first = this.tasks.get(0);
                first.finish();
                TaskExecutor.getInstance().execute(first);
                this.tasks.remove(first);
                ((BaseUri) first).payload.getClass();
                PushLogger.debug(StringDecoder._se_v1("").intern() + first.toString() + StringDecoder._se_v1("").intern() + ((BaseUri) first).payload.getClass().getSimpleName());
            }
            final int size = this.tasks.size();
            PushLogger.debug(StringDecoder._se_v1("").intern() + size);
            if (size > 0 && this.wakeDelay > 0L) {
                PushLogger.debug(StringDecoder._se_v1("").intern() + this.wakeDelay);
                // ALARM_DELAY_MS pads the alarm so it fires after the task is due, not just
                // before.
                TaskExecutor.getInstance().scheduleCheckAlarm(currentTimeMillis + this.wakeDelay + AlarmScheduler.ALARM_DELAY_MS);
            }
        }
    }
    
    private void addDelayedTask(final Task task) {
        // A task with no delay or no trigger is finished at once and never stored.
        if (task.delaySeconds <= 0 || task.trigger == null) {
            task.finish();
            return;
        }
        final long currentTimeMillis = System.currentTimeMillis();
        // The comparator reads startTime, so it must be set before the sort.
        task.startTime = currentTimeMillis;
        synchronized (TaskManager.LOCK) {
            this.tasks.add(task);
            Collections.sort(this.tasks, this.comparator);
            ((BaseUri) task).payload.getClass();
            // A wakeup is only scheduled when this is the only pending task
            if ((this.wakeDelay = TimeUnit.SECONDS.toMillis(this.tasks.get(0).delaySeconds)) > 0L && this.tasks.size() == 1) {
                final long alarmDelay = AlarmScheduler.ALARM_DELAY_MS;
                PushLogger.debug(StringDecoder._se_v1("").intern() + task.toString() + StringDecoder._se_v1("").intern() + ((BaseUri) task).payload.getClass().getName() + "" + (this.wakeDelay + alarmDelay));
                TaskExecutor.getInstance().scheduleCheckAlarm(currentTimeMillis + this.wakeDelay + alarmDelay);
            }
            this.tasks.size();
        }
    }
    
    public final synchronized void resume() {
        this.handler.sendEmptyMessage(ConnectionEvent.RESUME - 1);
        this.stopped = false;
    }
    
    public final void resetMessage() {
        this.messagePending.set(false);
        CoreContext.Holder.getInstance();
        ConnectionManager.onPolicySelected(ConnectionEvent.CLOSED);
    }
    
    /**
     * A socket arriving after its connect task was cancelled is dropped. If either stream cannot
     * be opened, one error event is posted.
     */
    public final void attachSocket(final Socket socket) {
        try {
            if (this.connectTask.isCancelled()) {
                return;
            }
            this.socket = socket;
            CoreContext.Holder.getInstance().connectionManager.running = true;
            this.startReader(socket);
            this.startSender(socket);
        }
        catch (Exception ex) {
            PushLogger.debug(StringDecoder._se_v1("").intern() + ex.toString());
            this.postOnce();
        }
    }
    
    /**
     * A failure whose message matches the special string goes to ClientManager.onReadFailure
     * instead of posting the error event.
     */
    private void startReader(final Socket socket) throws IOException {
        (this.readerThread = new ReaderThread(new StreamReader(socket.getInputStream()), this.releasable)).callback = new SocketCallback() {
            @Override
            public final void onFinished() {
                TaskManager.this.handler.sendEmptyMessage(ConnectionEvent.FINISHED - 1);
            }
            
            @Override
            public final void onStopped() {
            }
            
            @Override
            public final void onError(final Exception ex) {
                PushLogger.debug(StringDecoder._se_v1("").intern() + ex.toString());
                if (ex.getMessage() != null && ex.getMessage().equals(StringDecoder._se_v1("").intern())) {
                    ClientManager.Holder.getInstance().onReadFailure();
                    return;
                }
                TaskManager.this.postOnce();
            }
        };
        TaskExecutor.getInstance().submit(this.readerThread, true);
    }
    
    private void startSender(final Socket socket) throws IOException {
        (this.senderThread = new SenderThread(new StreamWriter(socket.getOutputStream()), this.releasable)).callback = new Listener() {
            @Override
            public final void onFinished() {
                TaskManager.this.handler.sendEmptyMessage(ConnectionEvent.FINISHED - 1);
            }
            
            @Override
            public final void onSent(final Task task) {
                // Each sent task that carries a delay and trigger is registered for a later due
                // check, unless the brand is blocked.
                if (!DeviceInfo.isBrandBlocked()) {
                    TaskManager.this.addDelayedTask(task);
                }
            }
            
            @Override
            public final void onError(final Exception ex) {
                PushLogger.debug(StringDecoder._se_v1("").intern() + ex.toString());
                TaskManager.this.postOnce();
            }
        };
        TaskExecutor.getInstance().submit(this.senderThread, true);
    }
    
    public final synchronized void wakeUp() {
        PushLogger.debug(StringDecoder._se_v1("").intern());
        this.postOnce();
    }
    
    public final synchronized void kick() {
        PushLogger.debug(StringDecoder._se_v1("").intern());
        this.postOnce();
    }
    
    public final synchronized void postCheck() {
        this.handler.sendEmptyMessage(ConnectionEvent.CHECK - 1);
    }
    
    private static void selectPolicy() {
        CoreContext.Holder.getInstance();
        ConnectionManager.onPolicySelected(ConnectionEvent.ERROR);
    }
    
    // Posts the error event only once until resetMessage() clears the flag
    private void postOnce() {
        if (!this.messagePending.getAndSet(true)) {
            this.handler.sendEmptyMessage(ConnectionEvent.ERROR - 1);
        }
    }
    
    /**
     * Starts a connect only when there is no open socket and no connect task in flight; otherwise
     * it just logs the current state.
     */
    public final void connect() {
        boolean connected;
        if (this.socket != null && !this.socket.isClosed()) {
            connected = true;
        }
        else {
            connected = false;
        }
        if (!connected && this.connectTask == null) {
            PushLogger.log(StringDecoder._se_v1("").intern(), new Object[0]);
            this.connectTask = new b(new ConnectManager() {
                @Override
                public final void onFinished() {
                    TaskManager.this.handler.sendEmptyMessage(ConnectionEvent.FINISHED - 1);
                }
                
                @Override
                public final void onConnected(final Socket obj) {
                    final Message obtain = Message.obtain();
                    obtain.obj = obj;
                    obtain.what = ConnectionEvent.CONNECTED - 1;
                    TaskManager.this.handler.sendMessage(obtain);
                }
                
                @Override
                public final void onError(final Exception ex) {
                    PushLogger.debug(StringDecoder._se_v1("").intern() + ex.toString());
                    TaskManager.this.postOnce();
                }
                
                @Override
                public final void onStopped() {
                    TaskManager.this.handler.sendEmptyMessage(ConnectionEvent.STOPPED - 1);
                }
            });
            TaskExecutor.getInstance().submit(this.connectTask, true);
            return;
        }
        PushLogger.debug(StringDecoder._se_v1("").intern() + connected + StringDecoder._se_v1("").intern() + this.connectTask);
    }
    
    private boolean isSocketOpen() {
        return this.socket != null && !this.socket.isClosed();
    }
    
    /**
     * Tasks are drained first. If any socket task is still running, closeAll is called and the
     * reset is left for later; once everything has finished, the pending-error flag is reset.
     */
    private void handleStop() {
        this.drainTasks();
        if ((this.connectTask != null || this.senderThread != null || this.readerThread != null) && !this.allClosed()) {
            this.closeAll();
            return;
        }
        this.resetMessage();
    }
    
    /**
     * allClosed also clears the references when it returns true.
     */
    private void finishOnce() {
        if (this.allClosed() && !this.stopped) {
            this.resetMessage();
            this.stopped = true;
        }
    }
    
    /**
     * cancel() runs before the socket closes, so the failed blocking read that follows is recorded
     * as INTERRUPTED rather than ERROR.
     */
    public final void closeAll() {
        PushLogger.log(StringDecoder._se_v1("").intern(), new Object[0]);
        if (this.connectTask != null) {
            this.connectTask.cancel();
        }
        if (this.senderThread != null) {
            this.senderThread.cancel();
        }
        if (this.readerThread != null) {
            this.readerThread.cancel();
        }
        if (this.socket != null) {
            try {
                if (!this.socket.isClosed()) {
                    this.socket.close();
                }
            }
            catch (Exception ex) {}
        }
    }
    
    /**
     * Returns true when every socket task is absent or finished, and as a side effect drops all
     * references so a later connect() starts fresh.
     */
    public final boolean allClosed() {
        final SocketTask connectTask = this.connectTask;
        if (connectTask == null || connectTask.finished) {
            final SocketTask readerThread = this.readerThread;
            if (readerThread == null || readerThread.finished) {
                final SocketTask senderThread = this.senderThread;
                if (senderThread == null || senderThread.finished) {
                    this.clearReferences();
                    return true;
                }
            }
        }
        return false;
    }
    
    private void clearReferences() {
        if (this.senderThread != null) {
            this.senderThread.output = null;
            this.senderThread = null;
        }
        if (this.readerThread != null) {
            this.readerThread.reader = null;
            this.readerThread = null;
        }
        this.connectTask = null;
        this.socket = null;
    }
    
    /**
     * The sorted task list is skipped for blocked brands, but the queue is drained in every case;
     * each drained task is finished before the collection is cleared.
     */
    public final void drainTasks() {
        if (!DeviceInfo.isBrandBlocked()) {
            TaskExecutor.getInstance().cancelCheckAlarm();
            PushLogger.debug(StringDecoder._se_v1("").intern());
            synchronized (TaskManager.LOCK) {
                if (!this.tasks.isEmpty()) {
                    final Iterator<Task> iterator = this.tasks.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().finish();
                    }
                    this.tasks.clear();
                }
            }
        }
        if (!this.queue.isEmpty()) {
            final Iterator<Task> iterator2 = this.queue.iterator();
            while (iterator2.hasNext()) {
                iterator2.next().finish();
            }
            this.queue.clear();
        }
    }
    
    static {
        TAG = "";
        LOCK = new Object();
    }
    
    /**
     * INSTANCE is created during class initialisation on the first getInstance call, and the JVM
     * runs that initialisation once.
     */
    private static final class InstanceHolder
    {
        private static final TaskManager INSTANCE;
        
        private InstanceHolder() {
        }
        
        public static TaskManager getInstance() {
            return InstanceHolder.INSTANCE;
        }
        
        static {
            INSTANCE = new TaskManager();
        }
    }
}
