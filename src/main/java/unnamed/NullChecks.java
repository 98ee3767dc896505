package unnamed;

/** Another name of {@link Preconditions}, with the check names its callers use. */
public final class NullChecks extends Preconditions {
    private NullChecks() {
    }

    public static void checkParameterIsNotNull(Object value, String name) {
        checkNotNullParameter(value, name);
    }

    public static void checkExpressionValueIsNotNull(Object value, String expression) {
        checkNotNullExpressionValue(value, expression);
    }
}
