package unnamed;

/** Array helpers of the compiled code. */
public final class ArrayOps {
    private ArrayOps() {
    }

    /** The first element, or null for an empty array. */
    public static <T> T elementOrNull(T[] array) {
        return array.length == 0 ? null : array[0];
    }
}
