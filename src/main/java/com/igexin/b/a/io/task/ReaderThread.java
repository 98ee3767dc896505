/*
 * Runs a socket read loop as a SocketTask: each pass asks the current Releasable to decode one Job
 * from the StreamReader and hands any non-null Job to the shared TaskExecutor to dispatch and
 * process. The loop exits once running is cleared, the thread is interrupted, or a decode throws.
 * onFinish then reports through the SocketCallback: onError for ERROR with a message, onFinished
 * for any other state. cancel() marks the task INTERRUPTED so a failure caused by the socket being
 * closed is not reported as an error.
 */
package com.igexin.b.a.io.task;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.scheduler.job.Job;
import com.igexin.uri.codec.Releasable;
import com.igexin.uri.codec.TaskExecutor;
import com.igexin.base.runtime.io.connection.task.callback.SocketCallback;
import com.igexin.b.a.logging.PushLogger;

public final class ReaderThread extends SocketTask
{
    private static final String TAG;
    public static final int TYPE = -2035;
    public SocketCallback callback;
    private byte[] buffer;
    /**
     * Nulled by TaskManager.clearReferences once all tasks have finished, so the stream is no
     * longer held.
     */
    public StreamReader reader;
    /**
     * Public so TaskManager.setReleasable can swap the decoder while the loop is running; the next
     * decode uses the new one.
     */
    public Releasable releasable;
    
    public ReaderThread(final StreamReader reader, final Releasable releasable) {
        super(TYPE, releasable);
        this.releasable = releasable;
        this.reader = reader;
    }
    
    private void setCallback(final SocketCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public final void cancel() {
        // Setting INTERRUPTED before the read fails lets the catch block below keep that state, so
        // onFinish calls onFinished instead of onError.
        this.running = false;
        this.state = SocketTask.State.INTERRUPTED;
    }
    
    @Override
    public final void onFinish() {
        super.onFinish();
        PushLogger.log(StringDecoder._se_v1("").intern(), new Object[0]);
        // An ERROR state with an empty message reports nothing: neither onError nor onFinished is
        // called.
        if (this.callback != null) {
            if (this.state == SocketTask.State.ERROR) {
                if (!TextUtils.isEmpty(this.errorMessage)) {
                    this.callback.onError(new Exception(this.errorMessage));
                }
            }
            else {
                this.callback.onFinished();
            }
        }
        if (this.buffer != null) {
            this.buffer = null;
        }
        // Dropping the callback makes a second onFinish call report nothing.
        this.callback = null;
    }
    
    @Override
    public final void execute() {
        super.execute();
        final Thread currentThread = Thread.currentThread();
        PushLogger.debug(StringDecoder._se_v1("").intern() + currentThread + StringDecoder._se_v1("").intern());
        // Reads and dispatches incoming data until stopped, interrupted or failed
        while (this.running && !currentThread.isInterrupted() && !this.finished) {
            try {
                final Job job = this.releasable.decode(null, this.reader);
                if (job != null) {
                    TaskExecutor.getInstance().dispatch(job);
                    TaskExecutor.getInstance().process();
                }
                else {
                    PushLogger.debug(StringDecoder._se_v1("").intern());
                }
                // Each successful pass resets the state, so only the last pass decides what
                // onFinish reports.
                this.state = SocketTask.State.NORMAL;
            }
            catch (Throwable t) {
                this.running = false;
                // A decode failure after cancel() keeps the INTERRUPTED state and leaves
                // errorMessage unset.
                if (this.state != SocketTask.State.INTERRUPTED) {
                    this.state = SocketTask.State.ERROR;
                    this.errorMessage = ((t.getMessage() != null && t.getMessage().equals(StringDecoder._se_v1("").intern())) ? StringDecoder._se_v1("").intern() : t.toString());
                }
            }
        }
        // TaskManager.allClosed reads this flag to decide whether every socket task has ended.
        this.finished = true;
        PushLogger.log(StringDecoder._se_v1("").intern(), new Object[0]);
    }
    
    @Override
    public final int getType() {
        return TYPE;
    }
    
    static {
        TAG = "";
    }
}
