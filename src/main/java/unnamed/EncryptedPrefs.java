package unnamed;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class EncryptedPrefs extends PrefsStore {

    public final Map<String, String> cache = new HashMap<>();

    public final Object lock = new Object();

    public boolean enabled = true;
    public SecretKey key;

    /**
     * Constructor for a {@link EncryptedPrefs}.
     *
     * @param context a non-null {@link Context}
     */
    public EncryptedPrefs(Context context, String prefsName) {
        super(context, prefsName);

        try {
            // Fetch key and check if all parts are there
            final String[] key = new String[4];

            key[0] = readRaw(Hdbf8abc0._se_v1("").intern());
            key[1] = readRaw(Hdbf8abc0._se_v1("").intern());
            key[2] = readRaw(Hdbf8abc0._se_v1("").intern());
            key[3] = readRaw(Hdbf8abc0._se_v1("").intern());

            if (key[0] != null && key[1] != null && key[2] != null && key[3] != null) {
                this.key = KeyLoader.createSecretKey(
                        Base64Codec.decode(key[0]),
                        Base64Codec.decode(key[1]),
                        Base64Codec.decode(key[2]),
                        Base64Codec.decode(key[3]));
            } else {
                enabled = false;
            }
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            Log.e(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            this.key = null;
        }
    }

    /**
     * Read a raw stored string from the underlying {@link PrefsStore}.
     *
     * @param key name of the stored value
     * @return the stored value, or null if absent
     */
    private String readRaw(final String key) {
        return super.getString(key, null);
    }

    /**
     * Decrypts a stored value with a {@link SecretKey}.
     *
     * @param groupKey the secret key needed for decryption
     * @param rawValue the value we need to decrypt
     * @return a decrypted byte array
     * @throws GeneralSecurityException if the data can't be decrypted
     */
    public static byte[] decrypt(final SecretKey groupKey, final byte[] rawValue) throws GeneralSecurityException {
        // Check input
        if (groupKey == null || rawValue == null) {
            throw new NullPointerException(Hdbf8abc0._se_v1("").intern());
        }

        // Extract IV from message
        final byte[] iv = Arrays.copyOfRange(rawValue, 1, 17);

        // Create cipher object
        final Cipher cipher = Cipher.getInstance(Hdbf8abc0._se_v1("").intern());
        cipher.init(Cipher.DECRYPT_MODE, groupKey, new IvParameterSpec(iv));

        // Decrypt rest of the message
        return cipher.doFinal(rawValue, iv.length + 1, rawValue.length - iv.length - 1);
    }

    /**
     * Try to return a decrypted string.
     *
     * @param key          a string to match with the key of the data we want to return
     * @param defaultValue a string to return if no match was found
     * @return the value of the data matched with {@code key}
     */
    @Override
    public String getString(String key, final String defaultValue) {
        // Trivial solution for unencrypted values
        if (!enabled) {
            final String value = readRaw(key);

            return value != null ? value : defaultValue;
        }

        // At this point we expect to decrypt a value, quick check if the key can be used.
        if (this.key == null) {
            Log.e(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            return defaultValue;
        }

        synchronized (lock) {
            // Return cache entries
            String value = cache.get(key);
            if (value != null) {
                return value;
            }

            // Read and delegate decryption
            value = readRaw(key);

            // Perform decryption
            if (value != null) {
                try {
                    value = new String(decrypt(this.key, Base64Codec.decode(value)),
                            Hdbf8abc0._se_v1("").intern());

                    // Cache result of decryption
                    cache.put(key, value);
                    return value;
                } catch (GeneralSecurityException | UnsupportedEncodingException e) {
                    Log.e(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
                }
            }
        }

        // Use default value
        return defaultValue;
    }

    /**
     * Try to return a description of the class.
     *
     * @return description of the class
     */
    @Override
    public String toString() {
        return Hdbf8abc0._se_v1("").intern() + Objects.hashCode(key)
                + Hdbf8abc0._se_v1("").intern() + enabled + "";
    }
}
