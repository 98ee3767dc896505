/*
 * Holds the push client's key state and the hashing and encryption helpers built on it. The static
 * initializer, and initKeys later, load two key arrays from SecurityUtils. The class is marked
 * ready only when both arrays and every value derived from them come back non-null. Most methods
 * hand the stored keyMaterial or sessionKey to a SecurityUtils routine. errorMessage records why
 * loading failed, for DeviceInfo to report. Hash helpers return null instead of throwing when the
 * digest algorithm cannot be created.
 */
package com.igexin.push.util;

import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.uri.codec.CodecUtil;
import com.igexin.base.common.crypto.AesUtils;
import com.igexin.b.a.logging.PushLogger;
import com.igexin.push.connect.message.Packet;
import com.igexin.push.core.CoreState;
import com.igexin.push.extension.mod.SecurityUtils;

import java.security.MessageDigest;

public class CryptoHelper {

    private static final String tag;
    /**
     * Set only by the static initializer and initKeys. It stays false when SecurityUtils did not
     * load, because then neither method assigns it.
     */
    private static boolean ready;
    /**
     * Passed to h, f and g. It stays null when SecurityUtils failed to load, so those wrappers
     * receive null in that case.
     */
    private static byte[] keyMaterial;
    private static byte[] sessionKey;
    /**
     * Starts at 0 and is advanced only by nextSequence.
     */
    private static int counter;
    private static final int chunkSize = 200;

    /**
     * Filled at most once, by the static initializer. The exception message comes first, then
     * SecurityUtils.errorMsg, then a fixed text used only when not ready. initKeys never updates
     * it, so a later successful initKeys leaves the old text in place. DeviceInfo.buildDeviceInfo
     * appends it to the device record.
     */
    public static String errorMessage = "";

    static {
        tag = "";

        try {
            if (SecurityUtils.loadSuccess) {
                keyMaterial = SecurityUtils.e();
                sessionKey = SecurityUtils.a();
                // The && chain stops at the first null, so later SecurityUtils calls are skipped
                // once an earlier value is missing. loadKeyInfo runs last and also logs what it
                // reads.
                ready = (keyMaterial != null && sessionKey != null &&
                        SecurityUtils.h(keyMaterial) != null &&
                        SecurityUtils.d(sessionKey) != null &&
                        SecurityUtils.j() != null &&
                        loadKeyInfo() != null);
            }
        } catch (Throwable e) {
            PushLogger.log(tag + StringDecoder._se_v1("").intern() + e.toString());
            ready = false;
            errorMessage = e.getMessage();
        }

        // Runs even when no exception occurred, so a load failure reported by SecurityUtils still
        // reaches errorMessage.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = SecurityUtils.errorMsg;
        }

        if (!ready) {
            PushLogger.log(tag + StringDecoder._se_v1("").intern());
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = StringDecoder._se_v1("").intern();
            }
        } else {
            PushLogger.log(tag + StringDecoder._se_v1("").intern());
        }
    }

    /**
     * Hashes input's default-charset bytes followed by the key bytes and returns the digest as
     * Base64. Flag 2 is NO_WRAP, so the result has no line breaks. An empty key hashes the input
     * alone; the copy is skipped because there are no key bytes.
     */
    public static String encodeBase64(String input, byte[] key) {
        byte[] inputBytes = input.getBytes();
        byte[] combined = new byte[inputBytes.length + key.length];
        // copyBytes returns how many bytes it copied, and from position 0 that is where the key
        // must start.
        int offset = CodecUtil.copyBytes(inputBytes, 0, combined, 0, inputBytes.length);
        if (key.length > 0) {
            CodecUtil.copyBytes(key, 0, combined, offset, key.length);
        }
        byte[] hash = hashBytes(combined);
        return Base64.encodeToString(hash, 2);
    }

    public static boolean isReady() {
        return ready;
    }

    /**
     * Hashes an 11-byte header followed by the payload. The header holds field at 0 to 3, type at
     * 4 to 7, the payload length as a short at 8 to 9, and the payload type byte at 10. For a
     * 5-byte payload the buffer is 16 bytes. The length keeps only its low 16 bits, so 40000 is
     * written as -25536.
     */
    public static byte[] buildPacket(Packet data, int field, int type) {
        byte[] buffer = new byte[data.length + 11];
        CodecUtil.writeInt(field, buffer, 0);
        CodecUtil.writeInt(type, buffer, 4);
        CodecUtil.writeShort((short) data.length, buffer, 8);
        buffer[10] = (byte) data.type;
        CodecUtil.copyBytes(data.data, 0, buffer, 11, data.length);
        return hashBytes(buffer);
    }

    public static byte[] encrypt(byte[] data) {
        // Uses CoreState.dbKey rather than the keys held here, so it works even while ready is
        // false.
        return AesUtils.encrypt(data, CoreState.dbKey);
    }

    public static byte[] encryptWithKey(byte[] key, byte[] data) {
        return SecurityUtils.b(sessionKey, key, data);
    }

    public static byte[] getPublicKey() {
        return SecurityUtils.h(keyMaterial);
    }

    public static byte[] hashData(byte[] data) {
        return computeDigest(data);
    }

    public static byte[] decryptWithKey(byte[] key, byte[] data) {
        return SecurityUtils.c(sessionKey, key, data);
    }

    public static byte[] getSecret() {
        return SecurityUtils.j();
    }

    /**
     * Same digest as hashBytes, fed through update before digest; on any failure it returns null
     * instead of throwing.
     */
    public static byte[] computeDigest(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder._se_v1("").intern());
            md.update(data);
            return md.digest();
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] wrapKey(byte[] key, byte[] data) {
        return SecurityUtils.f(keyMaterial, key, data);
    }

    /**
     * Repeats the static initializer's loading so callers can retry. It does not touch
     * errorMessage, and when SecurityUtils.loadSuccess is false it returns the previous ready
     * value unchanged.
     */
    public static boolean initKeys() {
        try {
            if (SecurityUtils.loadSuccess) {
                keyMaterial = SecurityUtils.e();
                sessionKey = SecurityUtils.a();
                ready = (keyMaterial != null && sessionKey != null &&
                        SecurityUtils.h(keyMaterial) != null &&
                        SecurityUtils.d(sessionKey) != null &&
                        SecurityUtils.j() != null &&
                        loadKeyInfo() != null);
            }
        } catch (Throwable e) {
            PushLogger.log(tag + StringDecoder._se_v1("").intern() + e.toString());
            ready = false;
        }

        if (!ready) {
            PushLogger.log(tag + StringDecoder._se_v1("").intern());
        } else {
            PushLogger.log(tag + StringDecoder._se_v1("").intern());
        }

        return ready;
    }

    // Encrypts in blocks of 200 bytes, each block producing 256 bytes of output.
    private static byte[] encryptChunked(byte[] data) {
        int dataLength = data.length;
        if (dataLength <= 200 + 14) {
            return SecurityUtils.i(data);
        }

        int chunks = dataLength % chunkSize == 0 ? dataLength / chunkSize : dataLength / chunkSize + 1;
        byte[] result = new byte[chunks * 256];
        int offset = 0;

        for (int i = 0; i < chunks; i++) {
            byte[] chunk;
            int chunkLen;

            if (i < chunks - 1) {
                chunkLen = chunkSize;
            } else {
                chunkLen = dataLength - i * chunkSize;
            }

            chunk = new byte[chunkLen];
            CodecUtil.copyBytes(data, i * chunkSize, chunk, 0, chunkLen);
            byte[] encrypted = SecurityUtils.i(chunk);
            // Each chunk's output is appended at the running offset, so the result holds the
            // chunks in input order.
            int copied = CodecUtil.copyBytes(encrypted, 0, result, offset, encrypted.length);
            offset += copied;
        }

        return result;
    }

    public static byte[] encryptPayload(byte[] privKey, byte[] data) {
        return SecurityUtils.g(keyMaterial, privKey, data);
    }

    /**
     * Returns the current value, then increments it: the first call yields 0. After
     * Integer.MAX_VALUE the next value wraps to Integer.MIN_VALUE.
     */
    public static int nextSequence() {
        return counter++;
    }

    private static byte[] hashBytes(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder._se_v1("").intern());
            return digest.digest(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] signData(byte[] data, byte[] key) {
        return SecurityUtils.m(data, key);
    }

    /**
     * Credential bytes come first and the derived session bytes after them, with no separator. The
     * result is Base64 with NO_WRAP. SecurityUtils.d is called here without checking ready.
     */
    public static String buildAuthToken() {
        byte[] secretBytes = SecurityUtils.d(sessionKey);
        String cred = Credentials.getCredential();
        byte[] credBytes = cred.getBytes();
        byte[] combined = new byte[credBytes.length + secretBytes.length];
        int offset = CodecUtil.copyBytes(credBytes, 0, combined, 0, credBytes.length);
        CodecUtil.copyBytes(secretBytes, 0, combined, offset, secretBytes.length);
        return Base64.encodeToString(combined, 2);
    }

    private static byte[] unwrapKey(byte[] data, byte[] key) {
        return SecurityUtils.l(data, key);
    }

    private static byte[] loadKeyA() {
        return SecurityUtils.a();
    }

    private static byte[] loadKeyB() {
        return SecurityUtils.e();
    }

    private static byte[] loadKeyC() {
        return SecurityUtils.d(sessionKey);
    }

    /**
     * Its non-null result is the last condition for ready. The bytes are turned into a String with
     * the platform default charset.
     */
    private static String loadKeyInfo() {
        byte[] encrypted = SecurityUtils.k();
        if (encrypted != null) {
            String str = new String(encrypted);
            PushLogger.log(tag + StringDecoder._se_v1("").intern() + str);
            return str;
        }
        return null;
    }
}
