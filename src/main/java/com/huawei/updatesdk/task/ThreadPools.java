/*
 * Holds two shared thread pools whose threads get numbered names from a separate factory for each
 * pool.
 */
package com.huawei.updatesdk.task;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {
    /**
     * The queue is unbounded, so tasks wait instead of being rejected. With a core size of 0, idle
     * threads end after 5 seconds.
     */
    public static final ThreadPoolExecutor backgroundExecutor = new ThreadPoolExecutor(0, 2, 5, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(Hdbf8abc0._se_v1("").intern()));
    /**
     * Holds two core threads and an unbounded queue, so at most two tasks run at once and the rest
     * wait in order.
     */
    public static final ThreadPoolExecutor mainExecutor = new ThreadPoolExecutor(2, 2, 10, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(Hdbf8abc0._se_v1("").intern()));

    public static class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger counter = new AtomicInteger();
        private String namePrefix;

        public NamedThreadFactory(String namePrefix) {
            this.namePrefix = namePrefix;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // incrementAndGet numbers the first thread 1, then 2, with no repeats even when
            // threads are created concurrently.
            return new Thread(runnable, this.namePrefix + Hdbf8abc0._se_v1("").intern() + this.counter.incrementAndGet());
        }
    }
}
