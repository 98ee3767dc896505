/*
 * Builds ThreadFactory instances that name each thread from a prefix and a running number and give
 * it a set priority; the setters chain and must come before build().
 */
package com.meizu.cloud.pushsdk.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory {
    private String namePrefix = "";
    private int priority = Thread.NORM_PRIORITY;

    public NamedThreadFactory setNamePrefix(String namePrefix) {
        this.namePrefix = namePrefix;
        return this;
    }

    public NamedThreadFactory setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * Prefix and priority are copied here, so later setter calls leave factories already built
     * unchanged; each factory has its own counter, so prefix "push-" yields push-1, push-2 and so
     * on.
     */
    public ThreadFactory build() {
        final String prefix = namePrefix;
        final int threadPriority = priority;
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, prefix + count.incrementAndGet());
                thread.setPriority(threadPriority);
                return thread;
            }
        };
    }
}
