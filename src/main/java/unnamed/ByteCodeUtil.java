/*
 * Reads a buffer's first byte and turns a byte code into a text label: four codes get fixed labels
 * and any other code gets its numeric value between two fixed strings.
 */
package unnamed;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.nio.ByteBuffer;

public class ByteCodeUtil {

    public static byte readFirstByte(ByteBuffer buffer) {
        return buffer.get(0); // leitura absoluta, não altera a posição do buffer
    }

    public static String describeByteCode(byte byteCode) {
        return switch (byteCode) {
            case 0x42 -> Hdbf8abc0._se_v1("").intern();  // B
            case 0x64 -> Hdbf8abc0._se_v1("").intern();  // d
            case 0x58 -> Hdbf8abc0._se_v1("").intern();  // X
            case 0x4D -> Hdbf8abc0._se_v1("").intern();  // M
            // The byte is signed, so a code of 0xF0 appears as -16.
            default -> Hdbf8abc0._se_v1("").intern() + (int) byteCode + Hdbf8abc0._se_v1("").intern();
        };
    }
}
