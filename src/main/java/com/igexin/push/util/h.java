// The signed and encrypted HTTP exchange with the push servers: a fresh nonce per request, body keys derived from it
// and the app key that both sides hold, and HMAC signatures.
package com.igexin.push.util;

import com.igexin.push.core.CoreState;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class h {
    private static final int NONCE_LENGTH = 12;
    private static final SecureRandom RANDOM = new SecureRandom();

    private h() {
    }

    // A fresh nonce for one request: 16 random bytes in hex.
    public static byte[] c() {
        byte[] nonce = new byte[16];
        RANDOM.nextBytes(nonce);
        return hex(nonce).getBytes(StandardCharsets.US_ASCII);
    }

    // The AES key that a nonce stands for: the first 16 bytes of its HMAC-SHA256 under the app key; null without one.
    public static byte[] c(byte[] nonce) {
        byte[] mac = hmac(nonce);
        return mac == null ? null : Arrays.copyOf(mac, 16);
    }

    // The app the requests are made for.
    public static String f() {
        return CoreState.appId;
    }

    // The signature of a text and a body: the HMAC-SHA256 of both under the app key, in hex; null without an app key.
    public static String a(String text, byte[] body) {
        byte[] textBytes = text.getBytes(StandardCharsets.UTF_8);
        byte[] signed = new byte[textBytes.length + body.length];
        System.arraycopy(textBytes, 0, signed, 0, textBytes.length);
        System.arraycopy(body, 0, signed, textBytes.length, body.length);
        byte[] mac = hmac(signed);
        return mac == null ? null : hex(mac);
    }

    // The body encrypted under the key with AES-GCM: a 12-byte nonce, then the ciphertext and its tag; null when it can't be.
    public static byte[] a(byte[] body, byte[] key) {
        try {
            byte[] nonce = new byte[NONCE_LENGTH];
            RANDOM.nextBytes(nonce);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
            byte[] sealed = cipher.doFinal(body);
            byte[] out = new byte[NONCE_LENGTH + sealed.length];
            System.arraycopy(nonce, 0, out, 0, NONCE_LENGTH);
            System.arraycopy(sealed, 0, out, NONCE_LENGTH, sealed.length);
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    // The data that was encrypted under the key in the form a(body, key) gives; null when the key doesn't open it.
    public static byte[] b(byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, data, 0, NONCE_LENGTH));
            return cipher.doFinal(data, NONCE_LENGTH, data.length - NONCE_LENGTH);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] hmac(byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(CoreState.appKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte value : bytes) {
            sb.append(Character.forDigit((value >> 4) & 0xF, 16)).append(Character.forDigit(value & 0xF, 16));
        }
        return sb.toString();
    }
}
