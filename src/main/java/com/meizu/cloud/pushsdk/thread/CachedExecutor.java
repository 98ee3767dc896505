/*
 * A process-wide executor backed by an unbounded cached thread pool. It keeps no core threads, and
 * its SynchronousQueue hands each task straight to an idle thread or to a new one. Idle threads
 * end after 60 seconds. The holder class creates the single instance when it is first used.
 */
package com.meizu.cloud.pushsdk.thread;

import apkmanager.stringen.v1.StringDecoder;

import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CachedExecutor implements Executor {
    /**
     * The SynchronousQueue holds no tasks, so tasks submitted while all threads are busy each
     * start a new thread, up to Integer.MAX_VALUE.
     */
    private final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(),
            new NamedThreadFactory().setNamePrefix(StringDecoder._se_v1("").intern()).build()
    );

    private CachedExecutor(){}

    public static class InstanceHolder{
        private static CachedExecutor instance = new CachedExecutor();
        public static CachedExecutor get(){
            return instance;
        }
    }

    public static CachedExecutor getInstance(){
        return InstanceHolder.get();
    }

    @Override
    public void execute(Runnable command) {
        threadPool.execute(command);
    }
}
