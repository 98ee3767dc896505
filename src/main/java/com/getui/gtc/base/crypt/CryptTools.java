/*
 * Thin static wrappers over the standard Java crypto API: hashing, hex output, secret keys,
 * symmetric encryption with an IV, public-key encryption and parsing of Base64 X.509 public keys.
 * Each call gets a fresh MessageDigest, KeyGenerator, Cipher or KeyFactory, so the class holds no
 * state between calls. Unknown algorithm names, wrong key sizes and bad input surface as the
 * exceptions each method declares.
 */
package com.getui.gtc.base.crypt;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptTools {

    public static byte[] digest(String algorithm, byte[] data) throws Exception {
        return MessageDigest.getInstance(algorithm).digest(data);
    }

    /**
     * Each byte is masked to 0..255 and printed as two lowercase hex digits, e.g. -1 becomes "ff",
     * so a SHA-256 digest yields 64 characters.
     */
    public static String digestToHexString(String algorithm, byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest(algorithm, data)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static SecretKey wrapperKey(String algorithm, byte[] key) {
        // The bytes are wrapped as they are; a length that does not suit the algorithm only fails
        // when a Cipher is initialised with the key.
        return new SecretKeySpec(key, algorithm);
    }

    public static SecretKey generateKey(String algorithm, int size) throws NoSuchAlgorithmException {
        KeyGenerator generator = KeyGenerator.getInstance(algorithm);
        // Size is in bits, e.g. 128 gives a 16-byte AES key.
        generator.init(size);
        return generator.generateKey();
    }

    public static byte[] encrypt(String transformation, SecretKey key, IvParameterSpec iv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(String transformation, SecretKey key, IvParameterSpec iv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        return cipher.doFinal(data);
    }

    /**
     * With RSA the data must fit in one block; with PKCS1 padding that is the key size in bytes
     * minus 11.
     */
    public static byte[] encrypt(String transformation, PublicKey key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    // key64: the Base64 of an X.509 encoded public key
    public static PublicKey parsePublicKey(String algorithm, String key64) throws Exception {
        return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(Base64.decode(key64, Base64.NO_WRAP)));
    }
}
