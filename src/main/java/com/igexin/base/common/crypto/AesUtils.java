// AES for the SDK's stored records and files, keyed by a text (such as a digest) that both sides hold.
package com.igexin.base.common.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtils {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private AesUtils() {
    }

    // The data encrypted under the key text; null when it can't be.
    public static byte[] encrypt(byte[] data, String key) {
        try {
            return newCipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    // The data decrypted under the key text; null when it was not encrypted under that key.
    public static byte[] decrypt(byte[] data, String key) {
        try {
            return newCipher(Cipher.DECRYPT_MODE, key).doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    // The key and the IV both come from the SHA-256 of the key text: its first and its last 16 bytes.
    private static Cipher newCipher(int mode, String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(Arrays.copyOfRange(digest, 0, 16), "AES"),
                new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32)));
        return cipher;
    }
}
