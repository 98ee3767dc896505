/*
 * RC4 stream cipher: key scheduling permutes a 256-entry box from the key, then each input byte is
 * XORed with a keystream byte taken from the evolving box, so the same call both encrypts and
 * decrypts. isValidKey checks the key before any work is done.
 */
package com.igexin.base.util.crypto;

import apkmanager.stringen.v1.StringDecoder;

public final class Rc4 {
    private static void swap(int[] array, int i, int j) {
        int tmp = array[i];
        array[i] = array[j];
        array[j] = tmp;
    }

    /**
     * Accepts keys of 1 to 256 bytes in which the byte value 14 appears at most three times; a key
     * with a fourth such byte is rejected as soon as that byte is reached.
     */
    public static boolean isValidKey(byte[] key) {
        int keyLen = key.length;
        if (keyLen <= 0 || keyLen > 256) {
            return false;
        }
        int markerCount = 0;
        for (byte keyByte : key) {
            int k = keyByte & 255;
            if (k == 14) {
                markerCount++;
                if (markerCount > 3) {
                    return false;
                }
            }
        }
        return true;
    }

    public static byte[] crypt(byte[] input, byte[] key) {
        int i;
        if (!isValidKey(key)) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        } else if (input.length <= 0) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        } else {
            // The box is rebuilt on every call, so the output depends only on the input and the
            // key, with no state carried between calls.
            int[] box = new int[256];
            for (i = 0; i < 256; i++) {
                box[i] = i;
            }
            int j = 0;
            for (i = 0; i < 256; i++) {
                // The key index wraps with i % key.length, so a 5-byte key repeats its bytes every
                // 5 positions across the 256 steps.
                j = ((box[i] + j) + (key[i % key.length] & 255)) % 256;
                swap(box, i, j);
            }
            int state = 0;
            j = 0;
            byte[] ret = new byte[input.length];
            for (i = 0; i < input.length; i++) {
                state = (state + 1) % 256;
                j = (j + box[state]) % 256;
                swap(box, state, j);
                ret[i] = (byte) (input[i] ^ box[(box[state] + box[j]) % 256]);
            }
            return ret;
        }
    }
}
