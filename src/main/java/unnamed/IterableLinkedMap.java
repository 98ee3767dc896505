/*
 * Keeps key-value nodes in a doubly linked list in insertion order, found by linear scan with
 * equals. Each iterator handed out is stored as a weak key in iterators, and remove calls every
 * still-registered one before unlinking a node, so iterators can step past it through its intact
 * links. AscendingIterator and DescendingIterator walk a range fixed at creation, while
 * ExternalIterator reads the live list and also sees nodes appended later.
 */
package unnamed;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Insertion-ordered linked map which allows, during iteration, not only appending to the tail but also removing
 * arbitrary map nodes.
 * This implementation does not permit replacing elements.
 */
public class IterableLinkedMap<K, V> implements Iterable<Map.Entry<K, V>> {
    /**
     * Both are null when the map is empty; otherwise head.prev and tail.next are null.
     */
    public Node<K, V> head;
    public Node<K, V> tail;

    /**
     * Weak keys let an unreferenced iterator drop out of the registry, so abandoned iterators stop
     * receiving removal calls.
     */
    public final WeakHashMap<RemovalListener<K, V>, Boolean> iterators = new WeakHashMap<>();

    public IterableLinkedMap() {
    }

    public int count = 0;

    public static class Node<K, V> implements Map.Entry<K, V> {
        public final K key;
        public final V value;
        public Node<K, V> prev;
        public Node<K, V> next;

        public Node(final K key, final V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public V setValue(final V o) {
            throw new UnsupportedOperationException(Hdbf8abc0._se_v1("").intern());
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof Node)) {
                return false;
            } else {
                final Node<?, ?> that = (Node<?, ?>) o;
                // Equality and hashCode call methods on both key and value, so nodes need non-null
                // keys and values.
                return key.equals(that.key) && value.equals(that.value);
            }
        }

        @Override
        public int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public String toString() {
            return key + Hdbf8abc0._se_v1("").intern() + value;
        }
    }

    /**
     * Costs a full list scan when the key is absent, since find walks every node before the
     * append.
     */
    public V putIfAbsent(K key, V value) {
        Node<K, V> current = find(key);
        //If key exist, we just return it's current value
        if (current != null) return current.value;
        //If not found add it to tail
        addLast(key, value);
        return null;
    }

    public Node<K, V> find(K k) {
        Node<K, V> node = head;
        while (node != null && !node.key.equals(k)) node = node.next;
        return node;
    }

    public V remove(K k) {
        Node<K, V> node = find(k);
        if (node == null) return null;

        count--;
        //Tell all active iterators we are removing this node
        if (!iterators.isEmpty()) for (RemovalListener<K, V> i : iterators.keySet()) i.onNodeRemoved(node);

        Node<K, V> prev = node.prev;
        if (prev != null) prev.next = node.next;
        else head = node.next;
        Node<K, V> next = node.next;
        if (next != null) next.prev = prev;
        else tail = prev;

        // Clearing the removed node's links keeps it from reaching back into the list.
        node.next = null;
        node.prev = null;

        return node.value;
    }

    public int size() {
        return count;
    }

    public Map.Entry<K, V> getHead() {
        return head;
    }

    public Map.Entry<K, V> getTail() {
        return tail;
    }

    public Node<K, V> addLast(K k, V v) {
        Node<K, V> node = new Node<>(k, v);
        count++;
        Node<K, V> t = tail;
        if (t == null) {
            head = node;
            tail = node;
        } else {
            t.next = node;    //Set current tail next to new node
            node.prev = t;    //Set new node prev to current tail
            tail = node;       //Assign new node as tail
        }
        return node;
    }

    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof IterableLinkedMap)) {
            return false;
        }
        final IterableLinkedMap<?, ?> that = (IterableLinkedMap<?, ?>) o;
        // Sizes are compared first, then entries pairwise in order, so the same pairs in a
        // different order are unequal.
        if (this.size() != that.size()) return false;
        final Iterator<Map.Entry<K, V>> iter1 = this.iterator();
        final Iterator<?> iter2 = that.iterator();
        while (iter1.hasNext() && iter2.hasNext()) {
            final Map.Entry<K, V> entry1 = iter1.next();
            final Object entry2 = iter2.next();
            if ((entry1 == null && entry2 != null) || (entry1 != null && !entry1.equals(entry2))) return false;
        }
        // Equal only if both iterators are exhausted.
        return !iter1.hasNext() && !iter2.hasNext();
    }

    /**
     * Sum of entry hashes, so order does not matter, e.g. entries hashing to 3 and 5 give 8 either
     * way.
     */
    public int hashCode() {
        int ret = 0;
        for (Map.Entry<K, V> e : this) ret += e.hashCode();
        return ret;
    }

    /**
     * Iterators returned by this map are registered with it and keep working when nodes are removed
     * from the map during iteration.
     */
    public Iterator<Map.Entry<K, V>> iterator() {
        // The range is head and tail at this moment, so nodes appended later are not visited; on
        // an empty map both are null and hasNext is false at once.
        AscendingIterator<K, V> i = new AscendingIterator<>(this.head, this.tail);
        iterators.put(i, false);
        return i;
    }

    public Iterator<Map.Entry<K, V>> descendingIterator() {
        DescendingIterator<K, V> i = new DescendingIterator<>(this.tail, this.head);
        iterators.put(i, false);
        return i;
    }

    public ExternalIterator iteratorWithRemovals() {
        ExternalIterator i = new ExternalIterator();
        iterators.put(i, false);
        return i;
    }

    public static abstract class RemovalListener<K, V> {
        public abstract void onNodeRemoved(Node<K, V> node);
    }

    public abstract static class BaseIterator<K, V> extends RemovalListener<K, V> implements Iterator<Map.Entry<K, V>> {
        /**
         * cursor is the node next() returns; end is the last node in range, and the walk finishes
         * once cursor has returned end.
         */
        public Node<K, V> cursor; //Next() returns current and moves pointer
        public Node<K, V> end;

        public BaseIterator(final Node<K, V> cursor, final Node<K, V> end) {
            this.end = end;
            this.cursor = cursor;
        }

        /**
         * Example with A, B, C, cursor B and end C: removing C moves end back to B, so B is still
         * returned and the walk then ends; removing B instead advances cursor to C, read from B's
         * links before unlinking.
         */
        @Override
        public void onNodeRemoved(Node<K, V> node) {
            //If node being removed is last to return, stop iterator walk
            if (end == node && node == cursor) {
                // With both fields null, the two checks below no longer match node and hasNext
                // turns false.
                cursor = null;
                end = null;
            }
            //If node being removed is end, move end one notch back
            if (end == node) {
                end = backward(end);
            }

            //If node being removed is cursor, advance cursor
            if (cursor == node) {
                cursor = advance();
            }
        }

        public abstract Node<K, V> backward(Node<K, V> node);

        public abstract Node<K, V> forward(Node<K, V> node);

        //Iterator API

        public boolean hasNext() {
            return cursor != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            Node<K, V> next = cursor;
            cursor = advance();
            return next;
        }

        public final Node<K, V> advance() {
            // Returns null once cursor is end, which caps the walk at the fixed end even if more
            // nodes follow it.
            return (cursor == end || end == null) ? null : forward(cursor);
        }
    }

    public static class AscendingIterator<K, V> extends BaseIterator<K, V> {
        public AscendingIterator(final Node<K, V> cursor, final Node<K, V> end) {
            super(cursor, end);
        }

        @Override
        public Node<K, V> forward(Node<K, V> node) {
            return node.next;
        }

        @Override
        public Node<K, V> backward(Node<K, V> node) {
            return node.prev;
        }
    }

    public static class DescendingIterator<K, V> extends BaseIterator<K, V> {
        public DescendingIterator(final Node<K, V> cursor, final Node<K, V> end) {
            super(cursor, end);
        }

        @Override
        public Node<K, V> forward(Node<K, V> node) {
            return node.prev;
        }

        @Override
        public Node<K, V> backward(Node<K, V> node) {
            return node.next;
        }
    }

    //Developer is expected to call next() before using pointer
    public class ExternalIterator extends RemovalListener<K, V> implements Iterator<Map.Entry<K, V>> {
        /**
         * Last node returned by next(); null before the first call or after running past the tail.
         */
        public Node<K, V> current;
        /**
         * True until the first next(), and again when a removal leaves current with no
         * predecessor, so next() restarts from the current head.
         */
        public boolean atStart = true;

        @Override
        public void onNodeRemoved(Node<K, V> node) {
            if (node == current) {
                // Stepping back to the predecessor lets next() follow its link, which remove then
                // points at the removed node's successor; e.g. with A, B, C and current B,
                // removing B makes next() return C.
                current = current.prev;
                atStart = current == null;
            }
        }

        @Override
        public boolean hasNext() {
            if (atStart) {
                return head != null;
            }
            return !(current == null || current.next == null);
        }

        @Override
        public Map.Entry<K, V> next() {
            if (atStart) {
                atStart = false;
                current = head;
            } else {
                current = current != null ? current.next : null;
            }
            return current;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(Hdbf8abc0._se_v1("").intern());
        // Uses a registered ascending iterator and adds separators only between entries, so an
        // empty map gives just the opening and closing text.
        Iterator<Map.Entry<K, V>> i = iterator();
        boolean hasNext = i.hasNext();
        while (hasNext) {
            Map.Entry<K, V> e = i.next();
            sb.append(e.toString());
            hasNext = i.hasNext();
            if (hasNext)
                sb.append(Hdbf8abc0._se_v1("").intern());
        }
        return sb.append(Hdbf8abc0._se_v1("").intern()).toString();
    }
}
