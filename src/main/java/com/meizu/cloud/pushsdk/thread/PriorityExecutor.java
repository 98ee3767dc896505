/*
 * A single shared executor that runs tasks one at a time, in the order they were submitted, on one
 * thread set to maximum priority with a fixed name prefix. The LinkedBlockingQueue is unbounded,
 * so execute() doesn't block and tasks wait while the thread is busy. The core thread doesn't time
 * out.
 */
package com.meizu.cloud.pushsdk.thread;

import apkmanager.stringen.v1.StringDecoder;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityExecutor implements Executor {
    private final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(1,1,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new NamedThreadFactory()
                    .setPriority(Thread.MAX_PRIORITY)
                    .setNamePrefix(StringDecoder._se_v1("").intern())
                    .build());

    private PriorityExecutor(){}

    public static PriorityExecutor getInstance(){
        return InstanceHolder.get();
    }

    public static class InstanceHolder{
        private static PriorityExecutor instance = new PriorityExecutor();
        public static PriorityExecutor get(){
            return instance;
        }
    }

    @Override
    public void execute(Runnable command) {
        // Tasks from any caller share this one thread, so a long task delays all the tasks queued
        // behind it.
        threadPool.execute(command);
    }
}
