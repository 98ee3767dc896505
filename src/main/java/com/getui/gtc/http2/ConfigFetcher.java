/*
 * Requests one configuration value from a server pool. fetchConfig builds a JSON body around the
 * caller's key, adds identifiers and version values read through DimManager, posts it through the
 * shared HttpClientHolder client with a PtRASCryptoInterceptor, and returns one string from the
 * reply. ServerManager picks the server under a constant pool name. The loop repeats only after an
 * I/O failure that ServerManager agrees to switch away from. fetchConfigAsync runs the same call
 * on the ScheduleQueue and passes the string to a callback.
 */
package com.getui.gtc.http2;

import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.http.crypt.PtRASCryptoInterceptor;
import com.getui.gtc.base.util.ScheduleQueue;
import com.getui.gtc.config.DimConfigLoader;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.getui.gtc.encoding.ClientIdManager;
import com.getui.gtc.util.log.CoreLogger;
import com.getui.gtc.server.ServerManager;

import java.io.IOException;

import org.json.JSONObject;

public final class ConfigFetcher {

    /**
     * Receives the string returned by fetchConfig, and is called only when the fetch succeeds.
     */
    public interface ConfigCallback {
        void onResult(String result);
    }

    /**
     * Blocks on the network. Returns the dataWrapper field inside the data object of a reply whose
     * code is 0. A non-zero code throws an Exception carrying the reply's message, and a missing
     * field throws a JSONException.
     */
    public static String fetchConfig(String key) throws Exception {
        String dataKey = Hdbf8abc0._se_v1("").intern();
        // Each pass reads the current server again, so after switchServer succeeds the next pass
        // goes to the replacement.
        while (true) {
            String poolName = Hdbf8abc0._se_v1("").intern();
            String server = ServerManager.getServer(poolName);
            try {
                JSONObject requestBody = new JSONObject();
                requestBody.put(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
                JSONObject dataJson = new JSONObject();
                // dataKey names both the outgoing data object and the object read back from the
                // reply.
                requestBody.put(dataKey, dataJson);
                boolean empty = TextUtils.isEmpty(key);
                String dataWrapper = Hdbf8abc0._se_v1("").intern();

                // A null or empty key is left out rather than sent blank, but the same field name
                // is still used to read the result.
                if (!empty) {
                    dataJson.put(dataWrapper, key);
                }

                DimConfigLoader.SingletonHolder.getInstance();
                DimRequest pushCidRequest = new DimRequest.Builder()
                        .key(Hdbf8abc0._se_v1("").intern())
                        .useExpiredCacheForReserve(true)
                        .build();
                // This value and the two looked up below are added only when non-null and
                // non-empty, so the body can carry fewer fields.
                String pushCid = (String) DimManager.getInstance().get(pushCidRequest);
                if (!TextUtils.isEmpty(pushCid)) {
                    dataJson.put(Hdbf8abc0._se_v1("").intern(), pushCid);
                }

                dataJson.put(Hdbf8abc0._se_v1("").intern(), ClientIdManager.appId);
                dataJson.put(Hdbf8abc0._se_v1("").intern(), GtcProvider.context().getPackageName());
                dataJson.put(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());

                DimConfigLoader.SingletonHolder.getInstance();
                DimRequest sdkVersionRequest = new DimRequest.Builder()
                        .key(Hdbf8abc0._se_v1("").intern())
                        .useExpiredCacheForReserve(true)
                        .build();
                String sdkVer = (String) DimManager.getInstance().get(sdkVersionRequest);
                if (!TextUtils.isEmpty(sdkVer)) {
                    dataJson.put(Hdbf8abc0._se_v1("").intern(), sdkVer);
                }

                DimConfigLoader.SingletonHolder.getInstance();
                DimRequest dbVersionRequest = new DimRequest.Builder()
                        .key(Hdbf8abc0._se_v1("").intern())
                        .useExpiredCacheForReserve(true)
                        .build();
                String dbVer = (String) DimManager.getInstance().get(dbVersionRequest);
                if (!TextUtils.isEmpty(dbVer)) {
                    dataJson.put(Hdbf8abc0._se_v1("").intern(), dbVer);
                }

                String json = requestBody.toString();
                Request.Builder builder = new Request.Builder()
                        .url(String.format(Hdbf8abc0._se_v1("").intern(), server))
                        .method(Hdbf8abc0._se_v1("").intern())
                        .body(RequestBody.create(MediaType.parse(Hdbf8abc0._se_v1("").intern()), json))
                        .cryptInterceptor(new PtRASCryptoInterceptor(ClientIdManager.dnsConfig, ClientIdManager.ipConfig))
                        .tag(Hdbf8abc0._se_v1("").intern());

                Response response = HttpClientHolder.client.newCall(builder.build()).execute();
                // The reply is parsed as JSON with no status check, so a non-JSON body surfaces as
                // a JSONException and is rethrown, not retried.
                JSONObject result = new JSONObject(response.body().string());
                int code = result.getInt(Hdbf8abc0._se_v1("").intern());
                String msg = result.getString(Hdbf8abc0._se_v1("").intern());

                if (code != 0) {
                    throw new Exception(msg);
                }
                return result.getJSONObject(dataKey).getString(dataWrapper);

            } catch (Throwable error) {
                // Only I/O failures move on to the next server.
                if (!(error instanceof IOException) || !ServerManager.switchServer(poolName, server)) {
                    throw error;
                }
                CoreLogger.logError(new StringBuilder(Hdbf8abc0._se_v1("").intern())
                        .append(server)
                        .append(Hdbf8abc0._se_v1("").intern())
                        .append(ServerManager.getServer(poolName))
                        .toString());
            }
        }
    }

    /**
     * Failures are only logged with their message and the callback is not invoked, so callers get
     * no error signal. A null callback just drops the result.
     */
    public static void fetchConfigAsync(final String key, final ConfigCallback callback) {
        ScheduleQueue.getInstance().addSchedule(new Runnable() {
            @Override
            public final void run() {
                try {
                    String result = ConfigFetcher.fetchConfig(key);
                    if (callback != null) {
                        callback.onResult(result);
                    }
                } catch (Throwable error) {
                    CoreLogger.logError(new StringBuilder(Hdbf8abc0._se_v1("").intern())
                            .append(error.getMessage())
                            .toString());
                }
            }
        });
    }
}
