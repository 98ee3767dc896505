/*
 * Converts an int to four big-endian bytes and back; bytesToInt reads only bytes 0 to 3 and masks
 * each one so sign extension cannot spread.
 */
package com.xiaomi.push;

public final class ByteUtils {
    // big-endian
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static int bytesToInt(byte[] bytes) {
        return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
    }
}
