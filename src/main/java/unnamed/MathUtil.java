package unnamed;

/** Range helpers of the compiled code. */
public final class MathUtil {
    private MathUtil() {
    }

    public static int coerceAtLeast(int value, int minimum) {
        return value < minimum ? minimum : value;
    }
}
