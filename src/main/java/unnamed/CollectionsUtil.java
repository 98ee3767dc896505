package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Collection helpers of the compiled code. */
public final class CollectionsUtil {
    private CollectionsUtil() {
    }

    /** A new list holding the elements in order. */
    public static <T> List<T> toList(Collection<? extends T> elements) {
        return new ArrayList<>(elements);
    }
}
