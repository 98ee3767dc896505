/*
 * Keeps one process-wide key setup for encrypting push HTTP payloads: a random 128-bit AES key,
 * plus that key encrypted under a public key that is downloaded from a server. initialize must run
 * first, because getInstance throws until it has. The constructor loads saved values from
 * preferences, then fetches a public key if needed, then generates and wraps an AES key, all on
 * the calling thread and including network I/O. After that, encrypt uses the raw AES key, and
 * getEncryptedAesKey and getToken hand out the wrapped key and the stored token for callers to
 * send.
 */
package com.meizu.cloud.pushsdk.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class SecureKeyManager {

    /**
     * Guards only the creation step in initialize.
     */
    private static final Object lock = new Object();
    /**
     * Stays null until initialize runs, and is assigned at most once after that.
     */
    private static SecureKeyManager instance;

    private long lastSyncTime = 0;
    /**
     * Raw output of the public-key cipher, or the Base64-decoded stored value; null when neither
     * exists.
     */
    private byte[] encryptedAesKey;
    /**
     * Base64 NO_WRAP text bytes of encryptedAesKey, kept alongside it because this form is what
     * getEncryptedAesKey returns.
     */
    private byte[] encodedEncryptedAesKey;
    /**
     * Raw AES key bytes. While this is null or empty, encrypt refuses to work.
     */
    private byte[] aesKey;
    private byte[] encodedAesKey;
    private PublicKey publicKey;

    /**
     * Bytes of the token string in the platform default charset; null until it is loaded from
     * preferences or set.
     */
    private byte[] token;

    /**
     * Holds the token, the AES key and the wrapped key. It is kept separate from publicKeyPrefs so
     * that the clear in the constructor keeps any saved public key.
     */
    private final SharedPreferences keyPrefs;
    private final SharedPreferences publicKeyPrefs;

    private SecureKeyManager(Context context) {
        keyPrefs = context.getSharedPreferences(Hdbf8abc0._se_v1("").intern(),
                Context.MODE_PRIVATE);
        publicKeyPrefs = context.getSharedPreferences(Hdbf8abc0._se_v1("").intern(),
                Context.MODE_PRIVATE);

        // Stored values are read but not kept
        Integer.parseInt(
                keyPrefs.getString(Hdbf8abc0._se_v1("").intern(),
                Hdbf8abc0._se_v1("").intern()));
        keyPrefs.getLong(Hdbf8abc0._se_v1("").intern(), 0);
        // Must run before the checks below, which branch on the fields it fills.
        loadStoredKeys();

        // Three cases. With no AES key, a new one is made once a public key is available. With an
        // AES key but no wrapped form, only the wrapping is redone. With both present, nothing
        // more happens.
        if (aesKey == null || aesKey.length == 0) {
            publicKey = loadPublicKey(context);
            if (publicKey != null) {
                setupKeys();
            } else {
                // Delete all shared preferences first
                keyPrefs.edit().clear().apply();

                // fetchPublicKey saves through publicKeyPrefs.apply(), which updates the in-memory
                // copy at once, so the reload below sees the new value. On an IOException both key
                // fields stay null, and encrypt then returns null.
                try {
                    fetchPublicKey();
                    publicKey = loadPublicKey(context);
                    if (publicKey != null) {
                        setupKeys();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (encryptedAesKey == null || encryptedAesKey.length == 0) {
            publicKey = loadPublicKey(context);
            if (publicKey != null) {
                encryptAesKey();
            }
        }
    }

    public static SecureKeyManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(Hdbf8abc0._se_v1("").intern());
        }
        return instance;
    }

    /**
     * Double-checked creation, so only the first context passed is used; later calls do nothing.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SecureKeyManager(context);
                }
            }
        }
    }

    /**
     * Copies the stream one byte at a time until read returns -1, then decodes it with the
     * platform default charset. It returns null if reading fails and leaves closing the input
     * stream to the caller.
     */
    private String readStream(InputStream is) {
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            int value;
            while ((value = is.read()) != -1) {
                os.write(value);
            }
            return os.toString();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                os.close();
            } catch (IOException e) {
            }
        }
    }

    private void logDebug(String message) {
        DebugLogger.d(Hdbf8abc0._se_v1("").intern(), message);
    }

    private void logError(String message) {
        DebugLogger.e(Hdbf8abc0._se_v1("").intern(), message);
    }

    /**
     * A malformed URL makes this return quietly with nothing saved. Network failures and HTTP
     * error responses, where getInputStream throws, pass out to the constructor as IOException.
     */
    private void fetchPublicKey() throws IOException {
        URL url;
        try {
            url = new URL(Hdbf8abc0._se_v1("").intern());
        } catch (MalformedURLException e) {
            return;
        }

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        conn.setDoInput(true);
        conn.setUseCaches(false);
        // If setting the method fails, the exception is printed and the request goes ahead with
        // HttpURLConnection's default, GET.
        try {
            conn.setRequestMethod(Hdbf8abc0._se_v1("").intern());
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
        conn.setRequestProperty(Hdbf8abc0._se_v1("").intern(),
                Hdbf8abc0._se_v1("").intern());

        InputStream inputStream = null;
        try {
            final int responseCode = conn.getResponseCode();

            logDebug(Hdbf8abc0._se_v1("").intern() + responseCode);

            inputStream = conn.getInputStream();
            if (inputStream != null) {
                final String response = readStream(inputStream);
                logDebug(Hdbf8abc0._se_v1("").intern() + response);

                if (!TextUtils.isEmpty(response)) {
                    try {
                        final JSONObject jsonObject = new JSONObject(response);
                        // The 200 checked here is an integer field inside the JSON body, not the
                        // HTTP status. Only when it matches is the key string saved; JSON errors
                        // are only logged.
                        if (jsonObject.getInt(Hdbf8abc0._se_v1("").intern()) == 200) {
                            final String encodedPublicKey =
                                    jsonObject.getString(Hdbf8abc0._se_v1("").intern());

                            final SharedPreferences.Editor editor = publicKeyPrefs.edit();
                            editor.putString(Hdbf8abc0._se_v1("").intern(),
                                    encodedPublicKey);
                            editor.apply();
                        }
                    } catch (Exception e) {
                        logError(Hdbf8abc0._se_v1("").intern() + e.getMessage());
                    }
                }
            }
        } finally {
            // Runs on every path once connected, closing the stream before disconnecting.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    /* ignore */
                }
            }
            conn.disconnect();
        }
    }

    /**
     * Decodes the saved Base64 NO_WRAP string into X.509-encoded key bytes and builds a PublicKey
     * from them. It returns null when nothing is saved or when the algorithm or key spec is
     * rejected.
     */
    private PublicKey loadPublicKey(Context context) {
        logDebug(Hdbf8abc0._se_v1("").intern());

        String encodedPublicKey = publicKeyPrefs.getString(Hdbf8abc0._se_v1("").intern(), "");
        if (!TextUtils.isEmpty(encodedPublicKey)) {
            try {
                byte[] decodedPublicKey = Base64.decode(encodedPublicKey, Base64.NO_WRAP);
                KeyFactory keyFactory = KeyFactory.getInstance(Hdbf8abc0._se_v1("").intern());
                X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(decodedPublicKey);
                return keyFactory.generatePublic(x509KeySpec);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reads three saved strings. Any that is empty leaves its fields null. The two keys are
     * Base64-decoded, while the token is kept as the string's raw bytes.
     */
    private void loadStoredKeys() {
        logDebug(Hdbf8abc0._se_v1("").intern());
        String token = keyPrefs.getString(Hdbf8abc0._se_v1("").intern(), "");
        logDebug(Hdbf8abc0._se_v1("").intern());
        if (!TextUtils.isEmpty(token)) {
            this.token = token.getBytes();
        }
        String encryptedAesKey = keyPrefs.getString(Hdbf8abc0._se_v1("").intern(), "");
        logDebug(Hdbf8abc0._se_v1("").intern() + encryptedAesKey);
        if (!TextUtils.isEmpty(encryptedAesKey)) {
            encodedEncryptedAesKey = encryptedAesKey.getBytes();
            this.encryptedAesKey = Base64.decode(encodedEncryptedAesKey, Base64.NO_WRAP);
        }
        String aesKey = keyPrefs.getString(Hdbf8abc0._se_v1("").intern(), "");
        logDebug(Hdbf8abc0._se_v1("").intern());
        if (!TextUtils.isEmpty(aesKey)) {
            encodedAesKey = aesKey.getBytes();
            this.aesKey = Base64.decode(encodedAesKey, Base64.NO_WRAP);
            logDebug(Hdbf8abc0._se_v1("").intern());
        }
    }

    /**
     * The order matters, since encryptAesKey reads the aesKey that generateAesKey has just set.
     */
    private void setupKeys() {
        generateAesKey();
        encryptAesKey();
    }

    /**
     * A 128-bit key is 16 bytes, which Base64 NO_WRAP turns into 24 characters: six 4-character
     * groups, the last padded with "==". Any failure is printed and leaves aesKey unchanged.
     */
    private void generateAesKey() {
        try {
            KeyGenerator kyeGen = KeyGenerator.getInstance(Hdbf8abc0._se_v1("").intern());
            kyeGen.init(128);
            aesKey = kyeGen.generateKey().getEncoded();

            encodedAesKey = Base64.encode(aesKey, Base64.NO_WRAP);
            logDebug(Hdbf8abc0._se_v1("").intern());

            SharedPreferences.Editor editor = keyPrefs.edit();
            editor.putString(Hdbf8abc0._se_v1("").intern(), new String(encodedAesKey));
            editor.apply();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs publicKey and aesKey already set. It stores both the raw cipher output and its Base64
     * form, and on a checked crypto exception it leaves all fields as they were.
     */
    private void encryptAesKey() {
        try {
            Cipher cipher = Cipher.getInstance(Hdbf8abc0._se_v1("").intern());
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            encryptedAesKey = cipher.doFinal(aesKey);

            encodedEncryptedAesKey = Base64.encode(encryptedAesKey, Base64.NO_WRAP);
            logDebug(Hdbf8abc0._se_v1("").intern() + new String(encodedEncryptedAesKey));

            SharedPreferences.Editor editor = keyPrefs.edit();
            editor.putString(Hdbf8abc0._se_v1("").intern(), new String(encodedEncryptedAesKey));
            editor.apply();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the token at once; a null argument throws NullPointerException from getBytes.
     */
    public void setToken(String token) {
        this.token = token.getBytes();

        SharedPreferences.Editor editor = keyPrefs.edit();
        editor.putString(Hdbf8abc0._se_v1("").intern(), new String(this.token));
        editor.apply();
    }

    /**
     * Returns null and logs a tag when there is no key or the data is empty, and the key check
     * runs first. Otherwise the AES key bytes serve both as the secret key and as the 16-byte IV.
     * Any crypto exception makes the method return null.
     */
    public byte[] encrypt(byte[] data) {
        String tag = null;
        if (aesKey == null || aesKey.length == 0) {
            tag = Hdbf8abc0._se_v1("").intern();
        } else if (data == null || data.length == 0) {
            tag = Hdbf8abc0._se_v1("").intern();
        } else {
            logDebug(Hdbf8abc0._se_v1("").intern() + new String(Base64.encode(data, Base64.NO_WRAP)));
            logDebug(Hdbf8abc0._se_v1("").intern());
            try {
                Cipher cipher = Cipher.getInstance(Hdbf8abc0._se_v1("").intern());
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, Hdbf8abc0._se_v1("").intern()), new IvParameterSpec(aesKey));
                byte[] encryptedData = cipher.doFinal(data);

                logDebug(Hdbf8abc0._se_v1("").intern() + new String(Base64.encode(encryptedData, Base64.NO_WRAP)));
                logDebug(Hdbf8abc0._se_v1("").intern());
                return encryptedData;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            }
            return null;
        }
        logError(tag);
        return null;
    }

    /**
     * Returns the Base64 text bytes, not the raw ciphertext, as the same array this object holds;
     * null if no key was ever wrapped.
     */
    public byte[] getEncryptedAesKey() {
        return encodedEncryptedAesKey;
    }

    /**
     * Returns the stored array itself, or null if no token was ever loaded or set.
     */
    public byte[] getToken() {
        return token;
    }

}
