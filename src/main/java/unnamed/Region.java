package unnamed;

/** The service region an app instance is bound to. */
public enum Region {
    UNKNOWN,
    FIRST,
    SECOND,
    THIRD,
    FOURTH
}
