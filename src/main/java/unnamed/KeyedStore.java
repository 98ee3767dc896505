package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Values grouped under pooled keys, the groups kept in least recently used order. A key that is
 * only used to look up a group is handed back to its pool.
 */
public final class KeyedStore<K extends Poolable, V> {
    private final LinkedHashMap<K, List<V>> groups = new LinkedHashMap<>(16, 0.75f, true);

    public void store(K key, V value) {
        List<V> group = groups.get(key);
        if (group == null) {
            group = new ArrayList<>();
            groups.put(key, group);
        } else {
            key.offer();
        }
        group.add(value);
    }

    public V take(K key) {
        List<V> group = groups.get(key);
        key.offer();
        return group == null || group.isEmpty() ? null : group.remove(group.size() - 1);
    }

    /** Takes a value from the least recently used group, dropping the groups found empty. */
    public V takeLast() {
        Iterator<Map.Entry<K, List<V>>> iterator = groups.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<K, List<V>> entry = iterator.next();
            List<V> group = entry.getValue();
            if (!group.isEmpty()) {
                return group.remove(group.size() - 1);
            }
            iterator.remove();
            entry.getKey().offer();
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("(");
        for (Map.Entry<K, List<V>> entry : groups.entrySet()) {
            builder.append('{').append(entry.getKey()).append(':').append(entry.getValue().size()).append("}, ");
        }
        if (!groups.isEmpty()) {
            builder.setLength(builder.length() - 2);
        }
        return builder.append(')').toString();
    }
}
