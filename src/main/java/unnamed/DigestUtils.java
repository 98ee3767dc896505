/*
 * Encodes bytes as hexadecimal text, two digits per byte, high nibble first.
 */
package unnamed;

public final class DigestUtils {

    public static String toHexString(byte[] bytes, boolean upperCase) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking removes sign extension, so byte -1 gives 15, written as 'f'.
            hex.append(Character.forDigit((b >> 4) & 0xF, 16));
            hex.append(Character.forDigit(b & 0xF, 16));
        }
        return upperCase ? hex.toString().toUpperCase(java.util.Locale.ENGLISH) : hex.toString();
    }
}
