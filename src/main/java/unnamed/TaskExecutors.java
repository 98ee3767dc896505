package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The executors that tasks run on. */
public final class TaskExecutors {
    private static final ExecutorService DEFAULT = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        return thread;
    });

    private TaskExecutors() {
    }

    /** A pool of background threads. */
    public static Executor defaultExecutor() {
        return DEFAULT;
    }
}
