package unnamed;

/** Marks the synthetic constructors that default arguments call; never instantiated. */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
