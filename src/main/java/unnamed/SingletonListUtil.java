package unnamed;

import java.util.Collections;
import java.util.List;

/** One-element list helper of the compiled code. */
public final class SingletonListUtil {
    private SingletonListUtil() {
    }

    public static <T> List<T> singletonList(T element) {
        return Collections.singletonList(element);
    }
}
