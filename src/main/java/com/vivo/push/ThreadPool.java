/*
 * Runs every task on one shared cached pool, which reuses idle threads and otherwise starts new
 * ones without limit; the three entry points behave the same.
 */
package com.vivo.push;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pool that handlers and their follow-up work run on.
 */
public final class ThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadPool() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void executeAsync(Runnable runnable) {
        execute(runnable);
    }

    public static void post(Runnable runnable) {
        execute(runnable);
    }
}
