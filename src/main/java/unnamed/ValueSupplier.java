package unnamed;

/** A function without arguments. */
public interface ValueSupplier<T> {
    T invoke();
}
