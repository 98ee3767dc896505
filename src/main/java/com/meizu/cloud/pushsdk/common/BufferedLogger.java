/*
 * Buffers log entries in memory and appends them to a dated file under a configurable directory.
 * It also echoes each entry to Android's log when debug is on. Each logging call takes the
 * buffer's lock, arms a delayed main-thread flush if the buffer is empty, appends an entry stamped
 * with time, process id and thread id, and flushes when the buffer reaches its size limit. A flush
 * snapshots and clears the buffer and cancels pending delayed flushes. It then writes the snapshot
 * through a LogFileWriter, either on a single worker thread or on the caller's thread.
 */
package com.meizu.cloud.pushsdk.common;

import com.meizu.cloud.pushsdk.thread.NamedThreadFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class BufferedLogger
implements Logger {
    /**
     * Delay before the timer-driven flush, multiplied by 1000 to give the 60,000 ms passed to
     * postDelayed.
     */
    private long flushIntervalSeconds = 60L;
    /**
     * Entry count that triggers an immediate flush; flushIfFull tests for equality, so the flush
     * fires as the tenth entry is added.
     */
    private int maxBufferSize = 10;
    private boolean debugEnabled = false;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(Hdbf8abc0._se_v1("").intern());
    /**
     * Synchronized list whose monitor is also the lock held by the logging methods and by the
     * flush snapshot, so scheduling, adding and the size check act as one step.
     */
    private final List<LogEntry> buffer = Collections.synchronizedList(new ArrayList());
    /**
     * Delayed flushes are posted to the main looper; flush removes every callback and message on
     * this handler, which cancels the pending timer.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + Hdbf8abc0._se_v1("").intern();
    private final LogFileWriter fileWriter = new LogFileWriter();
    private final String processId = String.valueOf(android.os.Process.myPid());
    /**
     * One worker thread with an unbounded queue, so asynchronous flushes run one at a time in
     * submission order; the thread may exit after 30 idle seconds.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory().setNamePrefix(Hdbf8abc0._se_v1("").intern()).build());

    public BufferedLogger() {
        // Lets the single core thread time out, so no worker stays alive between flushes.
        this.executor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void setLogPath(String logPath) {
        this.logDir = logPath;
    }

    @Override
    public boolean isDebug() {
        return this.debugEnabled;
    }

    @Override
    public void setDebug(boolean enabled) {
        this.debugEnabled = enabled;
    }

    @Override
    public void debug(String tag, String message) {
        // Logcat output depends on the debug flag, but the entry is buffered for the file either
        // way.
        if (this.debugEnabled) {
            Log.d(tag, message);
        }
        List<LogEntry> list = this.buffer;
        // Holding the buffer's lock keeps the empty check in scheduleFlush, the add and the size
        // check together, so two concurrent callers cannot both see an empty buffer and arm two
        // timers.
        synchronized (list) {
            this.scheduleFlush();
            this.addEntry(new LogEntry(Hdbf8abc0._se_v1("").intern(), tag, message));
            this.flushIfFull();
        }
    }

    @Override
    public void info(String tag, String message) {
        if (this.debugEnabled) {
            Log.i(tag, message);
        }
        List<LogEntry> list = this.buffer;
        synchronized (list) {
            this.scheduleFlush();
            this.addEntry(new LogEntry(Hdbf8abc0._se_v1("").intern(), tag, message));
            this.flushIfFull();
        }
    }

    @Override
    public void warn(String tag, String message) {
        if (this.debugEnabled) {
            Log.w(tag, message);
        }
        List<LogEntry> list = this.buffer;
        synchronized (list) {
            this.scheduleFlush();
            this.addEntry(new LogEntry(Hdbf8abc0._se_v1("").intern(), tag, message));
            this.flushIfFull();
        }
    }

    @Override
    public void error(String tag, String message) {
        if (this.debugEnabled) {
            Log.e(tag, message);
        }
        List<LogEntry> list = this.buffer;
        synchronized (list) {
            this.scheduleFlush();
            this.addEntry(new LogEntry(Hdbf8abc0._se_v1("").intern(), tag, message));
            this.flushIfFull();
        }
    }

    @Override
    public void error(String tag, String message, Throwable throwable) {
        if (this.debugEnabled) {
            Log.e(tag, message, throwable);
        }
        List<LogEntry> list = this.buffer;
        synchronized (list) {
            this.scheduleFlush();
            // The stack trace is appended to the message text, so one entry carries both.
            this.addEntry(new LogEntry(Hdbf8abc0._se_v1("").intern(), tag, message + Hdbf8abc0._se_v1("").intern() + Log.getStackTraceString(throwable)));
            this.flushIfFull();
        }
    }

    private void scheduleFlush() {
        // Only the first entry into an empty buffer arms the timer; entries logged at 0 s and 20 s
        // are both written by the flush at 60 s unless the tenth entry arrives first.
        if (this.buffer.size() == 0) {
            this.handler.postDelayed(new Runnable(){

                @Override
                public void run() {
                    BufferedLogger.this.flush(true);
                }
            }, this.flushIntervalSeconds * 1000L);
        }
    }

    private void addEntry(LogEntry entry) {
        try {
            this.buffer.add(entry);
        }
        catch (Exception e) {
            // A failed add is reported to logcat and the entry is dropped.
            String message = Hdbf8abc0._se_v1("").intern() + e.getMessage();
            Log.e(Hdbf8abc0._se_v1("").intern(), message);
        }
    }

    private void flushIfFull() {
        if (this.buffer.size() == this.maxBufferSize) {
            this.flush(true);
        }
    }

    @Override
    public void flush(boolean async) {
        // The snapshot and clear happen inside the runnable, so an asynchronous flush writes
        // whatever is buffered when the worker runs, not when flush was called.
        Runnable runnable = new Runnable(){

            @Override
            public void run() {
                List<LogEntry> entries;
                synchronized (BufferedLogger.this.buffer) {
                    // Cancels the pending delayed flush because this one covers the buffered
                    // entries; the next entry into the emptied buffer arms a new timer.
                    BufferedLogger.this.handler.removeCallbacksAndMessages(null);
                    entries = new ArrayList<LogEntry>(BufferedLogger.this.buffer);
                    BufferedLogger.this.buffer.clear();
                }
                try {
                    // The file is opened and closed on every flush, so each flush takes its file
                    // name from the current date.
                    BufferedLogger.this.fileWriter.open(BufferedLogger.this.logDir);
                    for (LogEntry entry : entries) {
                        BufferedLogger.this.fileWriter.write(entry.header, entry.tag, entry.message);
                    }
                }
                catch (Exception e) {
                    // Write failures are ignored; the buffered entries are dropped.
                }
                finally {
                    // Close is always attempted, even after a failed open or write, and any
                    // failure it raises is swallowed.
                    try {
                        BufferedLogger.this.fileWriter.close();
                    }
                    catch (Exception e) {}
                }
            }
        };
        // With async false, or with no executor, the write runs on the calling thread and blocks
        // until it finishes.
        if (async && this.executor != null) {
            this.executor.execute(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Header values are captured at construction, so the thread id is that of the logging caller,
     * not the worker that later writes the entry.
     */
    public class LogEntry {
        public final String header;
        public final String tag;
        public final String message;

        public LogEntry(String level, String tag, String message) {
            String time = BufferedLogger.this.dateFormat.format(new Date());
            String separator = Hdbf8abc0._se_v1("").intern();
            this.header = time + separator + BufferedLogger.this.processId + "" + Thread.currentThread().getId() + separator + level + "";
            this.tag = tag;
            this.message = message;
        }
    }

}
