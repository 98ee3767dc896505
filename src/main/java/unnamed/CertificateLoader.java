/*
 * Lazily creates the shared CertificateTrustManager under double-checked locking and logs how long
 * each request took, whether or not it built anything.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Objects;

/**
 * Loads the certificate store, either from a previously stored file or from the bundled asset,
 * and starts a background refresh task when the store is first created.
 */
public class CertificateLoader {
    public static final String TAG = "";
    /**
     * volatile makes a fully built instance visible to threads that read it outside the lock in
     * getInstance.
     */
    public static volatile CertificateTrustManager instance;

    /**
     * Returns the shared certificate store, creating it on first use.
     */
    @SuppressLint("NewApi")
    public static CertificateTrustManager getInstance(Context context) throws CertificateException,
            NoSuchAlgorithmException, KeyStoreException, IOException {

        long started = System.currentTimeMillis();

        Objects.requireNonNull(context, Hdbf8abc0._se_v1("").intern());
        // The context is checked and stored in AppContextHolder on every call, even when the
        // instance already exists.
        AppContextHolder.setContext(context);

        if (instance==null) {
            synchronized(CertificateLoader.class) {
                // Rechecked inside the lock so threads that waited on it neither build a second
                // store nor start a second refresh task.
                if (instance==null) {
                    InputStream ins = SecureAssetLoader.openStoredFile(context);
                    if (ins == null) {
                        AppLog.info(TAG, Hdbf8abc0._se_v1("").intern());
                        ins = context.getAssets().open(Hdbf8abc0._se_v1("").intern());
                    } else {
                        AppLog.info(TAG, Hdbf8abc0._se_v1("").intern());
                    }
                    instance = new CertificateTrustManager(ins,"");
                    // The refresh task starts only after instance is assigned, and only on the
                    // call that created it, receiving the same context.
                    CertificateRefreshTask task = new CertificateRefreshTask();
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context);
                }
            }
        }

        long ended = System.currentTimeMillis();
        AppLog.debug(TAG, Hdbf8abc0._se_v1("").intern() + (ended-started) + Hdbf8abc0._se_v1("").intern());
        return instance;
    }

}
