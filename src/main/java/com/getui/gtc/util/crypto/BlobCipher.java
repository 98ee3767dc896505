/*
 * Decrypts a whole buffer in one call with AES/ECB/PKCS5Padding under the given key.
 */
package com.getui.gtc.util.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class BlobCipher {
    public static byte[] decrypt(byte[] data, SecretKeySpec key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
