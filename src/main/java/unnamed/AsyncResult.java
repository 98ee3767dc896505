/*
 * Holds one completion, either a value or an exception, set under the object's lock. Listeners
 * added before completion are queued; those added after it are called at once on the adding
 * thread. setResult calls only the success listeners and setException only the failure listeners,
 * each on the completing thread, so listeners of the other kind are never called.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The result of work that completes later, with or without success; listeners hear of it once. */
public final class AsyncResult<T> {
    private final List<OnSuccessListener<? super T>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized T getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public AsyncResult<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        synchronized (this) {
            if (!complete) {
                successListeners.add(listener);
                return this;
            }
        }
        // Success means that no exception was set, so after setResult(null) a late success
        // listener still runs and receives null.
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public AsyncResult<T> addOnFailureListener(OnFailureListener listener) {
        synchronized (this) {
            if (!complete) {
                failureListeners.add(listener);
                return this;
            }
        }
        // A failure listener added after a successful result is dropped without being called.
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }

    public void setResult(T value) {
        synchronized (this) {
            complete = true;
            result = value;
        }
        for (OnSuccessListener<? super T> listener : successListeners) {
            listener.onSuccess(value);
        }
    }

    public void setException(Exception e) {
        synchronized (this) {
            complete = true;
            exception = e;
        }
        for (OnFailureListener listener : failureListeners) {
            listener.onFailure(e);
        }
    }

    public interface OnSuccessListener<T> {
        void onSuccess(T result);
    }

    public interface OnFailureListener {
        void onFailure(Exception e);
    }
}
