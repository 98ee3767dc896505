/*
 * Tests that Rc4.crypt works as a symmetric keystream cipher and matches a known test vector, and
 * checks the length and content rules that Rc4.isValidKey and crypt enforce on keys and inputs.
 */
package com.igexin.base.util.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Rc4Test {
    @Test
    public void cryptTwiceWithTheSameKeyGivesTheInputBack() {
        byte[] key = "session-key".getBytes(StandardCharsets.UTF_8);
        byte[] plain = "hello push".getBytes(StandardCharsets.UTF_8);
        byte[] cipher = Rc4.crypt(plain, key);
        // The ciphertext must differ from the plaintext. Applying the same key again restores the
        // plaintext, because RC4 XORs the data with a keystream that depends only on the key.
        assertFalse(java.util.Arrays.equals(plain, cipher));
        assertArrayEquals(plain, Rc4.crypt(cipher, key));
        // the classic RC4 test vector: key "Key", plaintext "Plaintext"
        assertArrayEquals(new byte[]{(byte) 0xBB, (byte) 0xF3, 0x16, (byte) 0xE8, (byte) 0xD9, 0x40, (byte) 0xAF, 0x0A, (byte) 0xD3},
                Rc4.crypt("Plaintext".getBytes(StandardCharsets.UTF_8), "Key".getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void keysAndInputsOutsideTheRulesAreRejected() {
        assertFalse(Rc4.isValidKey(new byte[0]));
        // An empty key and a 257-byte key, one over the 256-byte RC4 key limit, are both refused.
        assertFalse(Rc4.isValidKey(new byte[257]));
        // Length alone does not decide here: five bytes with this pattern are refused, while the
        // four-byte key below passes.
        assertFalse(Rc4.isValidKey(new byte[]{14, 1, 14, 14, 14}));
        assertTrue(Rc4.isValidKey(new byte[]{14, 1, 14, 14}));
        // crypt throws IllegalArgumentException for an empty key and also for empty input.
        assertThrows(IllegalArgumentException.class, () -> Rc4.crypt(new byte[]{1}, new byte[0]));
        assertThrows(IllegalArgumentException.class, () -> Rc4.crypt(new byte[0], new byte[]{1}));
    }
}
