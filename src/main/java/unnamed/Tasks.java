/*
 * Runs callables on the default executor as AsyncResult tasks and can block a caller until a task
 * ends.
 */
package unnamed;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public class Tasks {
    public static TaskSupport scheduler = new TaskSupport();

    public static <TResult> TResult await(AsyncResult<TResult> task) throws ExecutionException, InterruptedException {
        TaskSupport.checkCanBlock(Hdbf8abc0._se_v1("").intern());
        // A task that is already complete is read without registering listeners.
        if (task.isComplete()) {
            return TaskSupport.getResult(task);
        }
        TaskSupport.AwaitListener listener = new TaskSupport.AwaitListener<>();
        // Listening for both success and failure releases the latch however the task ends, and
        // getResult then reads the outcome.
        task.addOnSuccessListener(listener).addOnFailureListener(listener);
        listener.latch.await();
        return TaskSupport.getResult(task);
    }

    public static <TResult> AsyncResult<TResult> submit(Callable<TResult> callable) {
        return scheduler.call(TaskExecutors.defaultExecutor(), callable);
    }
}
