/*
 * Fetches an encrypted payload asynchronously, decrypts it with a Base64-encoded key, and passes
 * the plain text to a callback. Failed requests are retried after a delay by calling
 * fetchWithRetry again. All attempts share the static retryCount, which onFailure raises and both
 * outcomes reset.
 */
package com.getui.gtc.http2;

import android.util.Base64;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.http.Call;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.util.log.CoreLogger;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public final class SecureFetcher {

    /**
     * Receives the decrypted text, or null once the retries are used up.
     */
    public interface ResultCallback {
        void onResult(String result);
    }

    /**
     * One counter serves the whole process, so concurrent fetches share it and a success in one
     * resets the count for the others.
     */
    private static int retryCount = 0;

    public static int getRetryCount() {
        return retryCount;
    }

    /**
     * Returns as soon as the call is enqueued; results and retries happen in the callbacks below.
     */
    public static void fetchWithRetry(final String url, final String key64, final ResultCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .method(Hdbf8abc0._se_v1("").intern())
                .tag(Hdbf8abc0._se_v1("").intern())
                .build();

        HttpClientHolder.client.newCall(request).enqueue(new Call.Callback() {
            @Override
            public final void onFailure(Call call, Exception e) {
                CoreLogger.logWarn(new StringBuilder(Hdbf8abc0._se_v1("").intern())
                        .append(call.request().url())
                        .toString());
                CoreLogger.logThrowable(e);

                // Up to three retries with a growing delay; then the callback gets no result (null).
                if (SecureFetcher.getRetryCount() < 3) {
                    SecureFetcher.incrementRetryCount();
                    try {
                        // The counter has already been raised here, so the waits are 1×5000,
                        // 2×5000 and 3×5000 ms, for four attempts in all. The sleep blocks the
                        // thread running this callback, and an interrupt only cuts it short.
                        Thread.sleep(SecureFetcher.getRetryCount() * 5000);
                    } catch (InterruptedException ignored) {
                    }
                    SecureFetcher.fetchWithRetry(url, key64, callback);
                } else {
                    SecureFetcher.resetRetryCount();
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            }

            @Override
            public final void onResponse(Call call, Response response) {
                SecureFetcher.resetRetryCount();
                // The HTTP status is not checked; whatever body arrives is decrypted.
                byte[] encryptedBytes = response.getBody();
                try {
                    // The IV is derived from a digest of the key itself.
                    byte[] key = Base64.decode(key64, Base64.NO_WRAP);
                    SecretKey secretKey = CryptTools.wrapperKey(Hdbf8abc0._se_v1("").intern(), key);
                    IvParameterSpec iv = new IvParameterSpec(CryptTools.digest(Hdbf8abc0._se_v1("").intern(), key));
                    byte[] decryptedBytes = CryptTools.decrypt(Hdbf8abc0._se_v1("").intern(), secretKey, iv, encryptedBytes);
                    // The decrypted bytes become a String in the platform default charset.
                    String plainText = new String(decryptedBytes);

                    CoreLogger.logInfo(new StringBuilder(Hdbf8abc0._se_v1("").intern())
                            .append(call.request().url())
                            .append(Hdbf8abc0._se_v1("").intern())
                            .append(plainText)
                            .toString());

                    if (callback != null) {
                        callback.onResult(plainText);
                    }
                } catch (Throwable error) {
                    CoreLogger.logThrowable(error);
                }
            }
        });
    }

    public static int incrementRetryCount() {
        // Returns the value from before the increment.
        return retryCount++;
    }

    public static int resetRetryCount() {
        retryCount = 0;
        return 0;
    }
}
