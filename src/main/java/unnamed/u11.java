package unnamed;

/** A delegate that reads (a) and writes (b) a property of T holding V (obfuscated name kept). */
public interface u11<T, V> {
    V a(T thisRef, ji0<?> property);

    void b(T thisRef, ji0<?> property, V value);
}
