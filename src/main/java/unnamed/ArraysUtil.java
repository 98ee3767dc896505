package unnamed;

import java.util.AbstractList;
import java.util.List;

/** Primitive-array helpers of the compiled code. */
public final class ArraysUtil {
    private ArraysUtil() {
    }

    /** A list view of the bytes. */
    public static List<Byte> asList(byte[] bytes) {
        return new AbstractList<Byte>() {
            @Override
            public Byte get(int index) {
                return bytes[index];
            }

            @Override
            public int size() {
                return bytes.length;
            }
        };
    }
}
