/*
 * Holds the bytes produced by CryptoUtils.applyCipher over input given either as raw bytes or as a
 * string, which Base64Codec decodes first before it joins the same byte path.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;

import apkmanager.stringen.v1.Hdbf8abc0;

public class EncryptedData {
    public static final String logTag = "";
    public byte[] data = null;

    public static EncryptedData createFromEncodedString(String password, String algo,
                                                        String mode, String encoded) {
        EncryptedData ed = new EncryptedData();
        ed.initFromEncodedString(password, algo, mode, encoded);
        return ed;
    }

    public static EncryptedData createFromBytes(String password, String algo,
                                                String mode, byte[] bytes) {
        EncryptedData ed = new EncryptedData();
        ed.initFromBytes(password, algo, mode, bytes);
        return ed;
    }

    public final void initFromEncodedString(String password, String algo,
                                            String mode, String encoded) {
        initFromBytes(password, algo, mode, Base64Codec.decode(encoded));
    }

    @SuppressLint("NewApi")
    public final void initFromBytes(String password, String algo,
                                    String mode, byte[] bytes) {
        // The branches differ only in the last argument to applyCipher: false below Android O (API
        // 26) and true from O onward.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            AppLog.d(logTag, Hdbf8abc0._se_v1("").intern());
            data = CryptoUtils.applyCipher(password, algo, mode, bytes, false);
        } else {
            AppLog.d(logTag, Hdbf8abc0._se_v1("").intern());
            data = CryptoUtils.applyCipher(password, algo, mode, bytes, true);
        }
    }

    public byte[] getData() {
        // A copy is returned so callers cannot change the stored bytes. It throws
        // NullPointerException if no init method has run or the cipher step produced null.
        return data.clone();
    }
}
