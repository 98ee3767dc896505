/*
 * Collects app and device identity for a status report. The field initializers snapshot build
 * properties, locale, time zone and app version. The constructor then copies app settings from
 * CoreState and records the creation time. toJson builds a data object from the fields, writing an
 * empty string for any null text so those keys are always present. It also adds values read live
 * from DeviceInfo, ProcessHelper, NetworkUtils and SettingsReader.
 */
package com.igexin.push.core.data;

import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.igexin.base.codec.SettingsReader;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.MessageCodes;
import com.igexin.push.core.ProcessHelper;
import com.igexin.push.util.DeviceInfo;
import com.igexin.push.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.TimeZone;

public final class ClientInfo {
    /**
     * Starts from a fixed value; the constructor may append a suffix to it.
     */
    public String appId = Hdbf8abc0._se_v1("").intern();
    public String appName;
    public String appKey;
    public String appSecret;
    public String packageName;
    public String clientId;
    public String deviceId;
    public String imsi;
    public String osVersion;
    public String channel;
    public String pushToken;
    public long timestamp;
    public String sdkVersion;
    public String region;
    public String extraInfo;
    // the device and app, as the status report gives them
    public String model = Build.MODEL;
    public String brand = Build.BRAND;
    public String manufacturer = Build.MANUFACTURER;
    public String product = Build.PRODUCT;
    public String hardware = Build.HARDWARE;
    public String buildNumber = Build.DISPLAY;
    public String language = Locale.getDefault().getLanguage();
    public String timezone = TimeZone.getDefault().getID();
    public String appVersion = readAppVersion();
    public String vendorId;

    public ClientInfo() {
        // When a suffix is set, appId becomes the default, a separator and the suffix; when none
        // is set, it keeps the default.
        if (CoreState.appIdSuffix != null) {
            this.appId = this.appId + Hdbf8abc0._se_v1("").intern() + CoreState.appIdSuffix;
        }

        // clientId, imsi and pushToken get fixed values here rather than live ones. deviceId is
        // not assigned at all, so toJson writes an empty string for it unless other code sets it.
        this.clientId = Hdbf8abc0._se_v1("").intern();
        this.appKey = CoreState.appKey;
        this.appSecret = CoreState.appSecret;
        this.packageName = CoreState.packageName;
        this.sdkVersion = CoreState.sdkVersion;
        this.imsi = Hdbf8abc0._se_v1("").intern();
        this.osVersion = Hdbf8abc0._se_v1("").intern() + Build.VERSION.RELEASE;
        this.pushToken = Hdbf8abc0._se_v1("").intern();
        this.channel = CoreState.channel;
        // toJson sends this time as the time id, so it reflects when the instance was built, not
        // when it is serialized.
        this.timestamp = System.currentTimeMillis();
        this.region = CoreState.region;
        this.appName = CoreState.appName;
        this.extraInfo = CoreState.extraInfo;
    }

    // The app's version name; null when it can't be read.
    private static String readAppVersion() {
        try {
            return CoreState.appContext.getPackageManager().getPackageInfo(CoreState.appContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    // Serializes the client info and wraps it, together with the timestamp, into a JSON string.
    private static String toJson(ClientInfo clientInfo) throws JSONException {
        JSONObject data = new JSONObject();
        String sv = clientInfo.sdkVersion;
        if (null == clientInfo.sdkVersion) {
            sv = "";
        }
        data.put(Hdbf8abc0._se_v1("").intern(), sv);
        String ak = clientInfo.appKey;
        if (null == clientInfo.appKey) {
            ak = "";
        }
        data.put(Hdbf8abc0._se_v1("").intern(), ak);
        String as = clientInfo.appSecret;
        if (null == clientInfo.appSecret) {
            as = "";
        }
        data.put(Hdbf8abc0._se_v1("").intern(), as);
        String pn = clientInfo.packageName;
        if (null == clientInfo.packageName) {
            pn = "";
        }
        data.put(Hdbf8abc0._se_v1("").intern(), pn);
        String cid = clientInfo.clientId;
        if (null == clientInfo.clientId) {
            cid = "";
        }
        data.put(Hdbf8abc0._se_v1("").intern(), cid);
        String appid = clientInfo.appId;
        if (null == clientInfo.appId) {
            appid = "";
        }
        data.put(Hdbf8abc0._se_v1("").intern(), appid);
        data.put(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
        String pt = clientInfo.pushToken;
        if (null == clientInfo.pushToken) {
            pt = "";
        }
        data.put(Hdbf8abc0._se_v1("").intern(), pt);
        // Unlike the other fields, channel always gets a fixed prefix, so a null channel yields
        // the prefix alone rather than an empty string.
        String ch = Hdbf8abc0._se_v1("").intern() + (null == clientInfo.channel ? "" : clientInfo.channel);
        data.put(Hdbf8abc0._se_v1("").intern(), ch);
        String rn = clientInfo.region;
        if (null == clientInfo.region) {
            rn = "";
        }
        data.put(Hdbf8abc0._se_v1("").intern(), rn);
        String an = clientInfo.appName;
        if (null == clientInfo.appName) {
            an = "";
        }
        data.put(Hdbf8abc0._se_v1("").intern(), an);
        String ov = clientInfo.osVersion;
        if (null == clientInfo.osVersion) {
            ov = "";
        }
        data.put(Hdbf8abc0._se_v1("").intern(), ov);
        String di = clientInfo.deviceId;
        if (null == clientInfo.deviceId) {
            di = "";
        }
        data.put(Hdbf8abc0._se_v1("").intern(), di);
        // These values are put without a null check. Android's JSONObject removes a key whose
        // value is null, so a null user agent or operator leaves that key out.
        String ua = DeviceInfo.getUserAgent();
        data.put(Hdbf8abc0._se_v1("").intern(), ua);
        String no = DeviceInfo.getNetworkOperator();
        data.put(Hdbf8abc0._se_v1("").intern(), no);
        String ei = TextUtils.isEmpty(clientInfo.extraInfo) ? "" : clientInfo.extraInfo;
        data.put(Hdbf8abc0._se_v1("").intern(), ei);
        String cs = null == CoreState.reportTag ? "" : CoreState.reportTag;
        data.put(Hdbf8abc0._se_v1("").intern(), cs);
        // The process name is added only when it differs from MessageCodes.DEFAULT_PROCESS_NAME,
        // so for the default process the key is absent.
        String pn0 = ProcessHelper.ProcessManager.getInstance().getProcess(CoreState.appContext).getName();
        if (!MessageCodes.DEFAULT_PROCESS_NAME.equals(pn0)) data.put(Hdbf8abc0._se_v1("").intern(), pn0);
        String zi = ProcessHelper.getProcessInfo(CoreState.appContext);
        data.put(Hdbf8abc0._se_v1("").intern(), zi);
        // Connectivity is sent as an int: 1 when connected and 0 otherwise.
        int mm = NetworkUtils.isNetworkConnected() ? 1 : 0;
        data.put(Hdbf8abc0._se_v1("").intern(), mm);
        // replaceAll treats its first argument as a regular expression, so every match of that
        // pattern is removed from the settings string, not just one literal substring.
        String tz = SettingsReader.getString(CoreState.settingsSource, "").replaceAll(Hdbf8abc0._se_v1("").intern(), "");
        data.put(Hdbf8abc0._se_v1("").intern(), tz);

        // The outer object holds a fixed entry, the timestamp as a decimal string, and the data
        // object nested as a child.
        JSONObject obj = new JSONObject();
        obj.put(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
        String timeID = String.valueOf(clientInfo.timestamp);
        obj.put(Hdbf8abc0._se_v1("").intern(), timeID);
        obj.put("", data);
        return obj.toString();
    }
}
