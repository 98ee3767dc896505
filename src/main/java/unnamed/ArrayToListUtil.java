package unnamed;

import java.util.Arrays;
import java.util.List;

/** Array-to-list helper of the compiled code. */
public final class ArrayToListUtil {
    private ArrayToListUtil() {
    }

    /** A fixed-size list view of the array. */
    @SafeVarargs
    public static <T> List<T> asList(T... elements) {
        return Arrays.asList(elements);
    }
}
