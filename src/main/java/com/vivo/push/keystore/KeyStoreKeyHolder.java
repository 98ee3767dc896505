/*
 * Keeps one symmetric secret key in a key store for encryption and decryption, created on first
 * use and reused afterwards. The constructor loads the key store and then calls getSecretKey2,
 * which returns the cached key or checks the alias through hasKeyAlias and then either generates a
 * 256-bit key or reads the stored entry through loadSecretKey. Every failure is logged and turned
 * into null or false rather than thrown.
 */
package com.vivo.push.keystore;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.util.PushLogger;

import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class KeyStoreKeyHolder implements KeyHolder {
    /**
     * Null when initKeyStore failed; hasKeyAlias retries the load in that case.
     */
    private KeyStore keyStore;
    /**
     * Once set, getSecretKey2 returns this key without touching the key store again.
     */
    private SecretKey secretKey;

    public KeyStoreKeyHolder() {
        initKeyStore();
        // The returned key is ignored here; the call matters because it fills the secretKey field.
        getSecretKey2();
    }

    private void initKeyStore() {
        try {
            this.keyStore = KeyStore.getInstance(StringDecoder._se_v1("").intern());
            // The store must be loaded, here with a null parameter, before any alias check or
            // entry read.
            this.keyStore.load(null);
        } catch (Exception e) {
            e.printStackTrace();
            PushLogger.error(StringDecoder._se_v1("").intern(), new StringBuilder(StringDecoder._se_v1("").intern()).append(e.getMessage()).toString());
        }
    }

    private SecretKey getSecretKey2() {
        try {
            if (this.secretKey != null) {
                return this.secretKey;
            }

            // A missing alias means a new key; an existing alias means reading the stored one, so
            // a key is only generated when none is stored.
            if (!hasKeyAlias()) {
                KeyGenerator keyGenerator;
                KeyGenParameterSpec.Builder purposes;
                KeyGenParameterSpec keyGenParameterSpec;
                keyGenerator = KeyGenerator.getInstance(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                purposes = new KeyGenParameterSpec.Builder(StringDecoder._se_v1("").intern(), KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);
                purposes.setBlockModes(StringDecoder._se_v1("").intern());
                purposes.setEncryptionPaddings(StringDecoder._se_v1("").intern());
                // The key length is given in bits, so 256 bits is a 32-byte key.
                purposes.setKeySize(256);
                keyGenParameterSpec = purposes.build();
                keyGenerator.init(keyGenParameterSpec);
                secretKey = keyGenerator.generateKey();
            } else {
                secretKey = loadSecretKey();
            }

            return secretKey;
        } catch (Exception e) {
            e.printStackTrace();
            PushLogger.error(StringDecoder._se_v1("").intern(), new StringBuilder(StringDecoder._se_v1("").intern()).append(e.getMessage()).toString());
            // Callers get null on any failure, including when the key store could not be loaded.
            return null;
        }
    }

    private boolean hasKeyAlias() {
        try {
            if (keyStore == null) {
                initKeyStore();
            }
            // Any exception, including a retried load that still fails, is reported as false,
            // which sends getSecretKey2 to the generation branch.
            return keyStore.containsAlias(StringDecoder._se_v1("").intern());
        } catch (Exception e) {
            e.printStackTrace();
            PushLogger.error(StringDecoder._se_v1("").intern(), new StringBuilder(StringDecoder._se_v1("").intern()).append(e.getMessage()).toString());
            return false;
        }
    }

    private SecretKey loadSecretKey() {
        try {
            // This runs only after hasKeyAlias returned true, so keyStore is loaded; a missing or
            // non-secret entry throws here and yields null.
            KeyStore.SecretKeyEntry keyEntry = (KeyStore.SecretKeyEntry) keyStore.getEntry(StringDecoder._se_v1("").intern(), null);
            return keyEntry.getSecretKey();
        } catch (Exception e) {
            e.printStackTrace();
            PushLogger.error(StringDecoder._se_v1("").intern(), new StringBuilder(StringDecoder._se_v1("").intern()).append(e.getMessage()).toString());
        }
        return null;
    }
}
