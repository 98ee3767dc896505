package unnamed;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/** Runs callables for async results and supports waiting for them. */
public final class TaskSupport {
    public <T> AsyncResult<T> call(Executor executor, Callable<T> callable) {
        AsyncResult<T> task = new AsyncResult<>();
        executor.execute(() -> {
            try {
                task.setResult(callable.call());
            } catch (Exception e) {
                task.setException(e);
            }
        });
        return task;
    }

    /** Blocking on the main thread is refused with the message. */
    public static void checkCanBlock(String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }

    /** The completed task's result, or its failure wrapped. */
    public static <T> T getResult(AsyncResult<T> task) throws ExecutionException {
        if (task.getException() != null) {
            throw new ExecutionException(task.getException());
        }
        return task.getResult();
    }

    /** Opens its latch when the task completes either way. */
    public static final class AwaitListener<T> implements AsyncResult.OnSuccessListener<T>, AsyncResult.OnFailureListener {
        public final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public void onSuccess(T result) {
            latch.countDown();
        }

        @Override
        public void onFailure(Exception e) {
            latch.countDown();
        }
    }
}
