/*
 * Static checks that return quietly when the value is non-null and throw otherwise. The parameter
 * checks throw NullPointerException carrying the parameter name, while the value and expression
 * checks throw IllegalStateException carrying the expression, so the exception type separates a
 * bad argument from a null result. areEqual compares with equals and treats two nulls as equal, so
 * areEqual(null, null) is true and areEqual(null, "a") is false, and throwUninitializedProperty
 * throws on every call.
 */
package unnamed;

/** Null and state checks that the compiled code calls at its boundaries. */
public class Preconditions {
    /**
     * Package-private, so subclasses such as NullChecks must live in this package.
     */
    Preconditions() {
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
    }

    public static void checkParameterNotNull(Object value, String name) {
        checkNotNullParameter(value, name);
    }

    public static void checkNotNullValue(Object value, String expression) {
        if (value == null) {
            throw new IllegalStateException(expression);
        }
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        checkNotNullValue(value, expression);
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static void throwUninitializedProperty(String propertyName) {
        throw new IllegalStateException(propertyName);
    }

    public static String format(String format, Object... args) {
        return String.format(format, args);
    }
}
