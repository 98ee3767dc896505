package com.igexin.push.core;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;

import com.igexin.b.a.b.a.a.c;
import com.igexin.b.a.io.task.TaskManager;
import com.igexin.push.codec.CommandCodec;
import com.igexin.push.codec.FrameCodec;
import com.igexin.push.control.ConnectionManager;
import com.igexin.push.core.dispatch.CommandDispatcher;
import com.igexin.push.db.DatabaseHelper;
import com.igexin.uri.codec.TaskExecutor;

// The push core's context object, one per process: its database, its connection manager and the core thread's handler.
public final class CoreContext {
    // Whether the service was last started for the app in the foreground.
    public static boolean foreground;

    public DatabaseHelper dbHelper;
    public ConnectionManager connectionManager;
    public Handler handler;
    public int sessionId;

    // The core thread runs from the start, so that its handler is there for whoever takes it (the socket task manager).
    private CoreContext() {
        startCoreThread();
    }

    public static String getClientId() {
        return CoreState.clientId;
    }

    public static void setFlag(boolean flag) {
        foreground = flag;
    }

    // Sets the core up once: the database, the connection manager, the connection's codec chain (read on the core thread,
    // which runs from the start), and the scheduler (started, with the command dispatcher as its handler).
    public synchronized void init() {
        if (CoreState.initDone) {
            return;
        }
        dbHelper = new DatabaseHelper(CoreState.appContext);
        connectionManager = new ConnectionManager();
        TaskManager.getInstance().setReleasable(new CommandCodec(CommandCodec.class.getSimpleName(), new FrameCodec()));
        TaskExecutor executor = TaskExecutor.getInstance();
        executor.addPending(CommandDispatcher.getInstance());
        executor.initialize(CoreState.appContext);
        CoreState.initDone = true;
    }

    public synchronized void startCoreThread() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread(CoreContext.class.getSimpleName());
            thread.start();
            handler = new c(thread.getLooper());
        }
    }

    public SQLiteDatabase getDatabase() {
        return dbHelper.getWritableDatabase();
    }

    public static final class Holder {
        private static final CoreContext INSTANCE = new CoreContext();

        public static CoreContext getInstance() {
            return INSTANCE;
        }
    }
}
