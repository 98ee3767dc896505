package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.InputStream;

/**
 * Refreshes the shared trust store from the provider app's asset, when {@link SecureAssetLoader} gives one.
 */
public class CertificateRefreshTask extends AsyncTask<Context, Void, Void> {

    @Override
    protected Void doInBackground(Context... contexts) {
        InputStream in = SecureAssetLoader.openStream(contexts[0]);
        if (in != null) {
            try {
                CertificateLoader.instance = new CertificateTrustManager(in, "");
            } catch (Exception e) {
                AppLog.error(CertificateLoader.TAG, String.valueOf(e.getMessage()));
            }
        }
        return null;
    }
}
