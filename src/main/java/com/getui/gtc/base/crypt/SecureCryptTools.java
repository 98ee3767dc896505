/*
 * Encrypts and decrypts local data with AES in CBC mode, deriving both key and IV from the SHA-256
 * of the package name: the first 16 bytes give the key and the last 16 give the IV. The pair is
 * built once, lazily, on the first getInstance call, which needs GtcProvider to hold a context by
 * then.
 */
package com.getui.gtc.base.crypt;

import com.getui.gtc.base.GtcProvider;

import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * 本地存储加解密，密钥由包名派生
 */
public final class SecureCryptTools {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile SecureCryptTools instance;
    private final SecretKey key;
    private final IvParameterSpec iv;

    private SecureCryptTools() throws Exception {
        byte[] digest = CryptTools.digest("SHA-256", GtcProvider.context().getPackageName().getBytes("UTF-8"));
        key = CryptTools.wrapperKey("AES", Arrays.copyOfRange(digest, 0, 16));
        iv = new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32));
    }

    public static SecureCryptTools getInstance() throws Exception {
        // If the constructor throws, instance stays null and the next call tries again.
        if (instance == null) {
            synchronized (SecureCryptTools.class) {
                if (instance == null) {
                    instance = new SecureCryptTools();
                }
            }
        }
        return instance;
    }

    public byte[] encrypt(byte[] data) throws Exception {
        return CryptTools.encrypt(TRANSFORMATION, key, iv, data);
    }

    public byte[] decrypt(byte[] data) throws Exception {
        return CryptTools.decrypt(TRANSFORMATION, key, iv, data);
    }
}
