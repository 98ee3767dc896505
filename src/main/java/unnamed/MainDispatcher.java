package unnamed;

/** Runs blocks on the main thread. */
public abstract class MainDispatcher {
}
