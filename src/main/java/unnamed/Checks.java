/*
 * Fail-fast guards: each method throws when its condition fails, and otherwise returns nothing or
 * the same reference, so a check can sit inside an assignment.
 */
package unnamed;

/** Argument and state checks for the media code. */
public final class Checks {
    private Checks() {
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    /**
     * The IllegalArgumentException thrown here carries no message.
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static <T> T requireNonNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
