package unnamed;

/** An app instance: a set of options under an id. */
public abstract class BaseInstance {
    public abstract AppOptions getOptions();
}
