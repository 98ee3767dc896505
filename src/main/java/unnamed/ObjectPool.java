/*
 * Recycles Poolable objects through a FIFO queue: obtain hands back the oldest released object or
 * calls create when none is kept, and recycle keeps a released object only while fewer than 20 are
 * held; any beyond that are dropped.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

/** Keeps up to 20 released objects for reuse. */
public abstract class ObjectPool<T extends Poolable> {
    private static final int MAX_SIZE = 20;
    private final Queue<T> pool = new ArrayDeque<>(MAX_SIZE);

    public abstract T create();

    public T obtain() {
        T result = pool.poll();
        return result == null ? create() : result;
    }

    public void recycle(T object) {
        if (pool.size() < MAX_SIZE) {
            pool.offer(object);
        }
    }
}
