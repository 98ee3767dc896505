/*
 * A single shared executor that runs tasks strictly one after another on one named thread, without
 * the priority setting used by PriorityExecutor. Waiting tasks sit in an unbounded
 * LinkedBlockingQueue in the order they were submitted. The holder class creates the instance
 * once, and getInstance() returns it.
 */
package com.meizu.cloud.pushsdk.thread;

import apkmanager.stringen.v1.StringDecoder;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SerialExecutor implements Executor {
    private final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(1,1,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new NamedThreadFactory().setNamePrefix(StringDecoder._se_v1("").intern())
                    .build()
    );

    private SerialExecutor(){}

    public static class InstanceHolder{
        private static  SerialExecutor instance = new SerialExecutor();
        public static  SerialExecutor get(){
            return instance;
        }
    }

    public static  SerialExecutor getInstance() {
        return InstanceHolder.get();
    }

    @Override
    public void execute(Runnable command) {
        // Tasks submitted from several threads still run one after another, so a task that waits
        // for a task queued after it never completes.
        this.threadPool.execute(command);
    }
}
