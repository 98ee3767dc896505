/*
 * Encrypts and decrypts bytes and strings with symmetric keys kept in the platform key store and
 * looked up by alias. The string methods convert text to and from bytes and Base64 through
 * Base64Codec, then call encryptBytes or decryptBytes. Those resolve the alias through getKey and
 * hand off to encryptWithKey or decryptWithKey. Encrypted data is laid out as a 12-byte GCM IV
 * followed by the cipher output. Failures are logged and return an empty array or empty string
 * rather than throwing.
 */
package unnamed;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class KeyCipher {

    public static final String TAG = "";
    /**
     * Shared by every caller and written only by getOrCreateKey; an entry may hold null when
     * lookup and generation both failed.
     */
    public static Map<String, SecretKey> keyCache = new HashMap<>();

    /**
     * Synchronized so that concurrent first uses of an alias run one at a time. It returns the
     * stored secret key for the alias, or generates a 256-bit key for encrypt and decrypt use
     * under that alias. If any exception occurs, it is logged and the result stays null.
     */
    public static synchronized SecretKey getOrCreateKey(String keyAlias) {
        AppLog.debug(TAG, StringDecoder._se_v1("").intern());
        SecretKey key = null;
        try {
            KeyStore keyStore = KeyStore.getInstance(StringDecoder._se_v1("").intern());
            // The store must be loaded before getKey can be called; passing null loads it with no
            // input stream or parameters.
            keyStore.load(null);

            // from keyStore get key
            Key retrievedKey = keyStore.getKey(keyAlias, null);
            // A missing alias makes getKey return null, and a non-secret entry fails instanceof,
            // so both cases fall through to generating a key.
            if (retrievedKey instanceof SecretKey) {
                key = (SecretKey) retrievedKey;
            } else {
                // create key
                AppLog.debug(TAG, StringDecoder._se_v1("").intern());
                KeyGenerator keyGenerator;
                keyGenerator = KeyGenerator.getInstance(StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern());

                // The spec names keyAlias, so the new key is associated with the same alias that
                // the lookup above searches on later calls.
                keyGenerator.init(new KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(StringDecoder._se_v1("").intern())
                        .setEncryptionPaddings(StringDecoder._se_v1("").intern())
                        .setKeySize(256)
                        .build());

                key = keyGenerator.generateKey();
            }
        } catch (KeyStoreException e) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern() + e.getMessage());

        } catch (IOException e) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern() + e.getMessage());

        } catch (CertificateException e) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern() + e.getMessage());

        } catch (NoSuchAlgorithmException e) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern() + e.getMessage());

        } catch (UnrecoverableKeyException e) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern() + e.getMessage());

        } catch (InvalidAlgorithmParameterException e) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern() + e.getMessage());

        } catch (NoSuchProviderException e) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern() + e.getMessage());
        } catch (Exception e) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern() + e.getMessage());
        }
        // A null result is cached too; getKey treats a null entry as a miss, so the next call
        // tries again.
        keyCache.put(keyAlias, key);
        return key;
    }

    /**
     * Returns true unconditionally, so every isEnabled guard below lets the call proceed.
     */
    public static boolean isEnabled() {
            return true;
    }

    /**
     * Null or empty aliases return null without touching the store. Otherwise the cache is read,
     * filled on a miss, and read again.
     */
    public static SecretKey getKey(String keyAlias) {
        if (TextUtils.isEmpty(keyAlias)) {
            return null;
        }
        if (keyCache.get(keyAlias) == null) {
            getOrCreateKey(keyAlias);
        }
        return keyCache.get(keyAlias);
    }

    /**
     * Decryption failures produce an empty array, which decodes to "". Callers therefore get ""
     * both for bad input and for failed decryption.
     */
    public static String decryptString(String keyAlias, String base64Content) {
        if (TextUtils.isEmpty(keyAlias) || TextUtils.isEmpty(base64Content)) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern());
            return "";
        }
        try {
            return new String(decryptBytes(keyAlias, Base64Codec.decode(base64Content)), StringDecoder._se_v1("").intern());
        } catch (UnsupportedEncodingException e) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern() + e.getMessage());
            return "";
        }
    }

    public static byte[] decryptBytes(String keyAlias, byte[] bytes) {
        byte[] decrypt = new byte[0];
        if (TextUtils.isEmpty(keyAlias) || bytes == null) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern());
            return decrypt;
        }

        if (!isEnabled()) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern());
            return decrypt;
        }

        // The first 12 bytes are the IV, so input of 12 bytes or fewer carries no ciphertext and
        // is rejected before any key lookup.
        if (bytes.length <= 12) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern());
            return decrypt;
        }

        // getKey may return null here; decryptWithKey rejects a null key with a log and an empty
        // result.
        SecretKey key = getKey(keyAlias);
        decrypt = decryptWithKey(key, bytes);
        return decrypt;
    }

    public static byte[] decryptWithKey(SecretKey key, byte[] bytes) {
        byte[] decrypt = new byte[0];
        if (key == null) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern());
            return decrypt;
        }

        if (bytes == null) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern());
            return decrypt;
        }

        if (!isEnabled()) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern());
            return decrypt;
        }

        // Repeated from decryptBytes because this method is public and can be called directly with
        // raw bytes.
        if (bytes.length <= 12) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern());
            return decrypt;
        }

        // extract iv from source bytes
        byte[] iv = Arrays.copyOf(bytes, 12);
        try {
            Cipher cipher = Cipher.getInstance(StringDecoder._se_v1("").intern());

            // Uses a 128-bit authentication tag. GCM verifies the data, so a wrong key or an
            // altered byte makes doFinal throw, which lands in a catch and leaves decrypt empty.
            GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(128, iv);
            cipher.init(Cipher.DECRYPT_MODE, key, gcmParameterSpec);
            // Skips the IV prefix. For example, a 40-byte input uses bytes 0–11 as the IV and
            // passes the remaining 28 bytes, ciphertext plus tag, to the cipher.
            decrypt = cipher.doFinal(bytes, 12, bytes.length - 12);
        } catch (NoSuchAlgorithmException e) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern() + e.getMessage());

        } catch (NoSuchPaddingException e) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern() + e.getMessage());

        } catch (InvalidKeyException e) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern() + e.getMessage());

        } catch (InvalidAlgorithmParameterException e) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern() + e.getMessage());

        } catch (IllegalBlockSizeException e) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern() + e.getMessage());

        } catch (BadPaddingException e) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern() + e.getMessage());
        } catch (Exception e) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern() + e.getMessage());
        }
        return decrypt;
    }

    /**
     * Encodes content with the charset given below, encrypts it, and Base64-encodes the
     * IV-prefixed result. An empty alias or empty content returns "".
     */
    public static String encryptString(String keyAlias, String content) {
        if (TextUtils.isEmpty(keyAlias) || TextUtils.isEmpty(content)) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern());
            return "";
        }

        try {
            return Base64Codec.encode(encryptBytes(keyAlias, content.getBytes(StringDecoder._se_v1("").intern())));
        } catch (UnsupportedEncodingException e) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern() + e.getMessage());
            return "";
        }
    }

    /**
     * Unlike decryptBytes, there is no length check, since any plaintext, even an empty array, can
     * be encrypted.
     */
    public static byte[] encryptBytes(String keyAlias, byte[] bytes) {
        byte[] encrypt = new byte[0];
        if (TextUtils.isEmpty(keyAlias) || bytes == null) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern());
            return encrypt;
        }


        if (!isEnabled()) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern());
            return encrypt;
        }

        // A null key from getKey is caught by encryptWithKey, which logs it and returns an empty
        // array.
        SecretKey key = getKey(keyAlias);
        encrypt = encryptWithKey(key, bytes);
        return encrypt;
    }

    public static byte[] encryptWithKey(SecretKey key, byte[] bytes) {
        byte[] encrypt = new byte[0];
        byte[] encryptedBytes;
        if (bytes == null) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern());
            return encrypt;
        }

        if (key == null) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern());
            return encrypt;
        }

        if (!isEnabled()) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern());
            return encrypt;
        }

        try {
            Cipher cipher = Cipher.getInstance(StringDecoder._se_v1("").intern());

            // No parameters are passed, so the provider chooses the IV itself, and it is read back
            // after doFinal.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            encryptedBytes = cipher.doFinal(bytes);
            byte[] iv = cipher.getIV();
            // Only a 12-byte IV is accepted, because decryptWithKey always reads exactly 12 bytes
            // as the IV prefix.
            if (iv == null || iv.length != 12) {
                AppLog.error(TAG, StringDecoder._se_v1("").intern());
                return encrypt;
            }

            // output is the iv followed by the ciphertext
            encrypt = Arrays.copyOf(iv, iv.length + encryptedBytes.length);
            System.arraycopy(encryptedBytes, 0, encrypt, iv.length, encryptedBytes.length);

        } catch (NoSuchAlgorithmException e) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern() + e.getMessage());

        } catch (NoSuchPaddingException e) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern() + e.getMessage());
        } catch (BadPaddingException e) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern() + e.getMessage());

        } catch (IllegalBlockSizeException e) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern() + e.getMessage());

        } catch (InvalidKeyException e) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern() + e.getMessage());
        } catch (Exception e) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern() + e.getMessage());
        }
        // Still the empty array when any exception was caught, so callers must treat a zero-length
        // result as failure.
        return encrypt;
    }


}
