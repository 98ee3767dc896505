/*
 * Dispatches connection events on a Looper thread to the TaskManager singleton, reading msg.what
 * as the ordinal of ConnectionEvent. Each event drives one step: starting a connect, attaching a
 * connected socket, tearing down after an error, or resetting once everything has closed. Any
 * exception, including an out-of-range what, is swallowed so the handler keeps running.
 */
package com.igexin.b.a.b.a.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.b.a.io.task.ConnectionEvent;
import com.igexin.b.a.io.task.TaskManager;
import com.igexin.push.control.ConnectionManager;
import com.igexin.push.core.CoreContext;

import java.net.Socket;

public final class c extends Handler {

    public c(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            switch (ConnectionEvent.values()[msg.what]) {
                case ConnectionEvent.RESUME:
                    // 无可用socket且无进行中的连接任务时，创建连接任务并提交执行
                    TaskManager tm = TaskManager.getInstance();
                    tm.connect();
                    break;

                case ConnectionEvent.CONNECTED:
                    // msg.obj must carry the connected Socket.
                    TaskManager.getInstance().attachSocket((Socket) msg.obj);
                    break;

                case ConnectionEvent.ERROR:
                    tm = TaskManager.getInstance();
                    tm.drainTasks();
                    // With no connect task and no sender or reader thread, or with all of them
                    // closed, the state is reset at once; otherwise the open parts are closed
                    // first.
                    if (tm.connectTask == null && tm.senderThread == null && tm.readerThread == null || tm.allClosed()) {
                        tm.resetMessage();
                    } else {
                        tm.closeAll();
                    }
                    break;

                case ConnectionEvent.FINISHED:
                    tm = TaskManager.getInstance();
                    // The stopped flag limits this reset to one run, even if several FINISHED
                    // messages arrive.
                    if (tm.allClosed() && !tm.stopped) {
                        tm.resetMessage();
                        tm.stopped = true;
                    }
                    break;

                case ConnectionEvent.CHECK:
                    TaskManager.getInstance();
                    CoreContext.Holder.getInstance();
                    ConnectionManager.onPolicySelected(ConnectionEvent.ERROR);
                    break;

                default:
                    break;
            }
        } catch (Throwable ignore) {
        }
    }
}
