/*
 * encrypt and decrypt are a pair. On every call, both derive the same 128-bit AES key from the
 * app's own package name, so data encrypted by one package decrypts only under that package name.
 * hash returns the lowercase hex MD5 of the text's UTF-8 bytes, which is always 32 characters.
 */
package com.getui.gtc.util.crypto;

import com.getui.gtc.base.GtcProvider;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地 ID 文件的加解密（密钥由包名派生）与摘要
 */
public final class CipherUtil {

    public static String hash(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // The mask turns the byte into an int from 0 to 255, so each byte prints as
                // exactly two hex digits. For example, byte -1 prints as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // MessageDigest's checked exception is rethrown unchecked, so callers need no try
            // block.
            throw new IllegalStateException(e);
        }
    }

    public static SecretKeySpec deriveKey(String packageName) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(packageName.getBytes(StandardCharsets.UTF_8));
            // SHA-256 produces 32 bytes; keeping the first 16 gives an AES-128 key.
            return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] encrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, deriveKey(GtcProvider.context().getPackageName()));
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(byte[] data) throws Exception {
        return BlobCipher.decrypt(data, deriveKey(GtcProvider.context().getPackageName()));
    }
}
