// Stand-in for the outside Kotlin function type of no arguments (kotlin internals): gives a value.
package unnamed;

public interface ValueSupplier<T> {
    T invoke();
}
