package unnamed;

/** A property whose value a delegate holds (obfuscated name kept). */
public interface ji0<V> {
}
