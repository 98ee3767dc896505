// Stand-in for androidx.concurrent's CallbackToFutureAdapter (an AAR whose future type here is obfuscated): a future completed through a completer.
package androidx.concurrent.futures;

import java.util.concurrent.CompletableFuture;

import unnamed.rj0;

public final class CallbackToFutureAdapter {
    private CallbackToFutureAdapter() {
    }

    public static <T> rj0<T> getFuture(Resolver<T> resolver) {
        Completer<T> completer = new Completer<>();
        try {
            completer.tag = resolver.attachCompleter(completer);
        } catch (Exception e) {
            completer.future.completeExceptionally(e);
        }
        return completer.future;
    }

    public interface Resolver<T> {
        Object attachCompleter(Completer<T> completer) throws Exception;
    }

    public static final class Completer<T> {
        final SettableFuture<T> future = new SettableFuture<>();
        Object tag;

        public boolean set(T value) {
            return future.complete(value);
        }
    }

    static final class SettableFuture<T> extends CompletableFuture<T> implements rj0<T> {
    }
}
