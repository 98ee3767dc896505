package unnamed;

import android.util.Base64;

/**
 * Base64 without line breaks; the callers that once named it Base64Codec2 or ByteUtils use it too.
 */
public final class Base64Codec {

    public static byte[] decode(String encoded) {
        return Base64.decode(encoded, Base64.NO_WRAP);
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
