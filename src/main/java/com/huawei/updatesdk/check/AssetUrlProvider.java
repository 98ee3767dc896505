/*
 * Supplies a fallback server address by reading a JSON configuration bundled in the app's assets
 * and picking the address of one named service, keeping it in memory after the first successful
 * lookup. getDefaultUrl reads the asset through readAssetFile, walks the first domain entry's
 * service list and stores the matching address in defaultServerUrl. The base class's GRS lookup
 * calls it when no remote address is obtained. isLocalOnly returns true, which the base class
 * passes to its network check, and getCountry defers to the shared OtaUpdateConfig.
 */
package com.huawei.updatesdk.check;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.updatesdk.a.a.a;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 从assets中的配置读取默认地址的UrlProvider
 */
public class AssetUrlProvider extends UrlProvider {
    /**
     * Empty means no lookup has succeeded yet; once it holds an address, later calls return it
     * without touching the asset.
     */
    private String defaultServerUrl = "";

    /**
     * Reads the whole asset into one buffer sized from available() and decodes it with the charset
     * name supplied by the string helper; the count of bytes read is only logged.
     */
    private String readAssetFile(Context context, String grsJsonName) throws IOException {
        byte[] data;
        int readLength;
        InputStream open = context.getAssets().open(grsJsonName);
        data = new byte[open.available()];
        readLength = open.read(data);
        String readLen = Hdbf8abc0._se_v1("").intern() + readLength;
        a.b(Hdbf8abc0._se_v1("").intern(), readLen);
        open.close();
        return new String(data, Hdbf8abc0._se_v1("").intern());
    }

    @Override
    public String getServiceName() {
        return Hdbf8abc0._se_v1("").intern();
    }

    @Override
    public String getDefaultUrl(Context context) {
        // An empty value, including after a failed parse, sends every call back to the asset file.
        if (!TextUtils.isEmpty(this.defaultServerUrl)) {
            return this.defaultServerUrl;
        }
        try {
            String helper = readAssetFile(context, Hdbf8abc0._se_v1("").intern());
            JSONObject jsonObject = new JSONObject(helper);
            JSONArray domainJsonArray = jsonObject.getJSONArray(Hdbf8abc0._se_v1("").intern());

            // Only the first entry of the domain array is searched; an empty array throws and ends
            // in the catch below.
            JSONObject domainJsonObj = domainJsonArray.getJSONObject(0);
            JSONArray nameArray = domainJsonObj.getJSONArray(Hdbf8abc0._se_v1("").intern());
            for (int j = 0; j < nameArray.length(); j++) {
                JSONObject serviceInfo = nameArray.getJSONObject(j);
                String serviceName = serviceInfo.getString(Hdbf8abc0._se_v1("").intern());
                // When several entries match, the last one wins because each match overwrites the
                // field.
                if (TextUtils.equals(Hdbf8abc0._se_v1("").intern(), serviceName)) {
                    JSONObject serviceAddrJson = serviceInfo.getJSONObject(Hdbf8abc0._se_v1("").intern());
                    defaultServerUrl = serviceAddrJson.getString(Hdbf8abc0._se_v1("").intern());
                }
            }
        } catch (Exception e) {
            // Any I/O or JSON failure is logged and swallowed, so the caller gets the current
            // field value, normally an empty string, instead of an exception.
            a.a(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
        }

        return defaultServerUrl;
    }

    /**
     * Hosts are ignored because the address comes only from the asset.
     */
    @Override
    public void setHosts(List<String> hosts) {

    }

    @Override
    public String getCountry() {
        return OtaUpdateConfig.getInstance().getCountryCode();
    }

    @Override
    public boolean isLocalOnly() {
        return true;
    }

}
