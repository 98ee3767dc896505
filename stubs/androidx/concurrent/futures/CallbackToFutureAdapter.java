// Stand-in for androidx.concurrent's CallbackToFutureAdapter (an AAR): a future completed through a completer.
package androidx.concurrent.futures;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

public final class CallbackToFutureAdapter {
    private CallbackToFutureAdapter() {
    }

    public static <T> ListenableFuture<T> getFuture(Resolver<T> resolver) {
        Completer<T> completer = new Completer<>();
        try {
            completer.tag = resolver.attachCompleter(completer);
        } catch (Exception e) {
            completer.future.setException(e);
        }
        return completer.future;
    }

    public interface Resolver<T> {
        Object attachCompleter(Completer<T> completer) throws Exception;
    }

    /**
     * This Completer offers only set, unlike the androidx Completer, which also has setException
     * and setCancelled.
     */
    public static final class Completer<T> {
        final SettableFuture<T> future = SettableFuture.create();
        Object tag;

        public boolean set(T value) {
            return future.set(value);
        }
    }
}
