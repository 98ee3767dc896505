/*
 * Collects device and app attributes, joins them into one separator-delimited record, and uploads
 * that record at most once per 24 hours from a background thread. The record combines Build
 * fields, the target SDK, the primary ABI, whether a native library file is present, the serial
 * number, and CryptoHelper.errorMessage. Most lookups go through DimManager and return null or an
 * empty value on any failure instead of throwing. Other helpers list installed packages with a
 * fallback chosen by a setting, find a manufacturer value by running a shell command per brand,
 * match the brand against a block list, and sync the app id into CoreState.
 */
package com.igexin.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.Hdbf8abc0;
import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.dim.AllowSysCall;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.igexin.uri.codec.CodecUtil;
import com.igexin.uri.codec.TaskExecutor;
import com.igexin.b.a.logging.PushLogger;
import com.igexin.push.config.PushSettings;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.properties.FileProperties;
import com.igexin.push.core.storage.SaveTask;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.util.DimConstants.Keys;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public final class DeviceInfo {

    private static final String tag = "";
    private static final int timeoutMs = 10000;

    /**
     * Fields are appended in a fixed order: timestamp, meta-data flag, constant, library-present
     * flag, serial, model, SDK, release, target SDK, ABI, package name, then the optional error
     * message. Inserting or reordering a field shifts the position of every later one.
     */
    public static String buildDeviceInfo(Context context) {
        String pkgName = context.getPackageName();
        String flag = null;

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                // flag stays null when the meta-data entry or the whole bundle is absent, and
                // StringBuilder then writes it as "null".
                flag = appInfo.metaData.getString(StringDecoder._se_v1("").intern());
            }
        } catch (Exception e) {
        }

        String modelStr = Build.MODEL;
        String sdkVer = Build.VERSION.SDK;
        String release = Build.VERSION.RELEASE;
        String sep = StringDecoder._se_v1("").intern();
        // Only the existence of this file in nativeLibraryDir is recorded, as the text "true" or
        // "false".
        String appName = context.getApplicationInfo().nativeLibraryDir + File.separator + StringDecoder._se_v1("").intern();
        File soFile = new File(appName);
        String soExists = String.valueOf(soFile.exists());
        // getSerialNumber runs twice here, so two DimManager lookups happen, and the null check
        // and the value can come from different results.
        String serial = (DeviceInfo.getSerialNumber() == null) ? "" : DeviceInfo.getSerialNumber();
        String targetApi = String.valueOf(DeviceInfo.getTargetSdkVersion(context));
        String abi = DeviceInfo.getPrimaryAbi();

        StringBuilder sb = new StringBuilder();
        sb.append(new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault()).format(new Date()))
          .append(sep).append(flag)
          .append(sep).append(StringDecoder._se_v1("").intern())
          .append(sep).append(soExists)
          .append(sep).append(serial)
          .append(sep).append(modelStr)
          .append(sep).append(sdkVer)
          .append(sep).append(release)
          .append(sep).append(targetApi)
          .append(sep).append(abi)
          .append(sep).append(pkgName);

        // Skipped only when errorMessage is null. An empty message still adds a trailing
        // separator.
        if (CryptoHelper.errorMessage != null) {
            sb.append(sep).append(CryptoHelper.errorMessage);
        }

        String result = sb.toString();
        PushLogger.log(StringDecoder._se_v1("").intern() + result);
        return result;
    }

    /**
     * Each call starts a new thread. The callback runs on that worker thread, not the caller's,
     * and gets false when the upload was not due or any step threw.
     */
    public static void uploadInfo(final ResultCallback callback, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    if (DeviceInfo.shouldUpload()) {
                        // The timestamp is stored before the request is sent. A request that then
                        // fails or throws still blocks retries for the next 24 hours.
                        FileProperties.getInstance().putValue(StringDecoder._se_v1("").intern(), Long.valueOf(System.currentTimeMillis()));
                        JSONObject json = new JSONObject();
                        json.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                        json.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                        json.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                        // The gzip output is binary and is turned into a String with a named
                        // charset so it can sit inside the JSON. The whole JSON text is then
                        // encoded again before posting.
                        json.put(StringDecoder._se_v1("").intern(), new String(
                            CodecUtil.gzip(DeviceInfo.buildDeviceInfo(context).getBytes()),
                            StringDecoder._se_v1("").intern()));
                        byte[] payload = CodecUtil.encode(json.toString().getBytes());
                        byte[] response = HttpUtil.postData(SDKUrlConfig.getBiUploadServiceUrl(), payload);
                        if (response != null) {
                            new String(response);
                        }
                        // Reached whenever postData returns without throwing; a null response
                        // still counts as success.
                        success = true;
                    }
                } catch (Throwable e) {
                    PushLogger.log(StringDecoder._se_v1("").intern() + e.toString());
                }
                if (callback != null) {
                    callback.onResult(success);
                }
            }
        }).start();
    }

    /**
     * Due only when more than 86400000 ms (24 hours) have passed since the stored time. With a
     * stored time 25 hours old, diff is 90000000 and the result is true. A clock set back gives a
     * negative diff, and a read that throws gives false.
     */
    public static boolean shouldUpload() {
        boolean should = false;
        try {
            long lastUpload = FileProperties.getInstance().getLong(StringDecoder._se_v1("").intern());
            long diff = System.currentTimeMillis() - lastUpload;
            if (diff > 86400000L) {
                should = true;
            }
        } catch (Exception e) {
        }
        return should;
    }

    public interface ResultCallback {
        void onResult(boolean success);
    }

    private static String describeDevice(Context ctx) {
        return buildDeviceInfo(ctx);
    }

    private static boolean isUploadDue() {
        return shouldUpload();
    }

    public static final String EMPTY = "";
    private static String brandCache = null;

    /**
     * Returns 0 when package lookup fails, which buildDeviceInfo then records as "0".
     */
    public static int getTargetSdkVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Runs a fixed two-part prefix followed by cmd and joins all output lines without line
     * separators. The default is returned only when starting or reading the process throws. A
     * command with no output yields EMPTY.
     */
    private static String execShell(String cmd, String defaultres) {
        StringBuilder cmds = new StringBuilder(Hdbf8abc0._se_v1("").intern()).append(Hdbf8abc0._se_v1("").intern()).append(cmd);
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec(cmds.toString()).getInputStream()));
            String allres = EMPTY;
            while (true) {
                String res = bufferedReader.readLine();
                if (res == null) {
                    return allres;
                }
                allres = allres + res;
            }
        } catch (Exception e) {
            return defaultres;
        }
    }

    /**
     * The first request disables both caches and allows all system calls, so every call queries
     * afresh. The setting-driven fallback runs only when that result is null or empty. The method
     * never returns null: with no packages it returns Collections.emptyList(), which cannot be
     * modified.
     */
    public static List<PackageInfo> getInstalledPackages() {
        List<PackageInfo> packages = null;
        try {
            packages = (List) DimManager.getInstance().get(new DimRequest.Builder().key(Keys.INSTALLED_PACKAGES).ramCacheValidTime(0).storageCacheValidTime(0).allowSysCall(AllowSysCall.ALL_ALLOW).build());
        } catch (Exception e) {
        }
        if (packages == null || packages.size() == 0) {
            try {
                // The configured mode selects which fallback source is queried
                switch (PushSettings.packageListMode) {
                    // Modes 0 and any value other than 2 or 4 only log, so packages stays null or
                    // empty and the empty list is returned.
                    case 0:
                        PushLogger.info(Hdbf8abc0._se_v1("").intern());
                        break;
                    case 2:
                        PushLogger.info(Hdbf8abc0._se_v1("").intern());
                        DimRequest alternateRequest = new DimRequest.Builder().key(Keys.INSTALLED_PACKAGES_ALTERNATE).ramCacheValidTime(0).storageCacheValidTime(0).allowSysCall(AllowSysCall.ALL_ALLOW).build();
                        packages = (List) DimManager.getInstance().get(alternateRequest);
                        break;
                    case 4:
                        PushLogger.info(Hdbf8abc0._se_v1("").intern());
                        DimRequest fallbackRequest = new DimRequest.Builder().key(Keys.INSTALLED_PACKAGES_FALLBACK).ramCacheValidTime(0).storageCacheValidTime(0).allowSysCall(AllowSysCall.ALL_ALLOW).build();
                        packages = (List) DimManager.getInstance().get(fallbackRequest);
                        break;
                    default:
                        PushLogger.info(Hdbf8abc0._se_v1("").intern());
                        break;
                }
            } catch (Exception e2) {
            }
        } else {
            PushLogger.log(Hdbf8abc0._se_v1("").intern(), new Object[0]);
        }
        return packages == null ? Collections.emptyList() : packages;
    }

    /**
     * Returns null when the lookup throws or yields null, because the resulting
     * NullPointerException is caught too.
     */
    public static Pair<String, String> getWifiSsidAndBssid() {
        try {
            WifiInfo info = (WifiInfo) DimManager.getInstance().get(Keys.WIFI_INFO);
            return Pair.create(info.getSSID(), info.getBSSID());
        } catch (Exception e) {
            return null;
        }
    }

    private static String getBrand() {
        return Build.BRAND;
    }

    public static String getSubscriberInfo() {
        try {
            // Unlike the package and app id requests, this one keeps the default cache times and
            // sets useExpiredCacheForReserve.
            return (String) DimManager.getInstance().get(new DimRequest.Builder().key(Keys.SUBSCRIBER_INFO).useExpiredCacheForReserve(true).build());
        } catch (Exception e) {
            return null;
        }
    }

    public static String getDeviceId() {
        try {
            return (String) DimManager.getInstance().get(new DimRequest.Builder().key(Keys.DEVICE_ID).useExpiredCacheForReserve(true).build());
        } catch (Exception e) {
            return null;
        }
    }

    private static String getModel() {
        return Build.MODEL;
    }

    private static boolean isAboveAndroid9() {
        // True for API 29 and above; API 28 itself gives false.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    }

    public static String getSerialNumber() {
        try {
            return (String) DimManager.getInstance().get(new DimRequest.Builder().key(Keys.SERIAL_NUMBER).useExpiredCacheForReserve(true).build());
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMacAddress() {
        try {
            return (String) DimManager.getInstance().get(Keys.MAC_ADDRESS);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getUserAgent() {
        try {
            return (String) DimManager.getInstance().get(Keys.USER_AGENT);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getNetworkOperator() {
        try {
            return (String) DimManager.getInstance().get(Keys.NETWORK_OPERATOR);
        } catch (Exception e) {
            return null;
        }
    }

    public static List<ScanResult> getScanResults() {
        try {
            return (List) DimManager.getInstance().get(Keys.WIFI_SCAN_RESULTS);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * SUPPORTED_ABIS exists only from API 21. On older systems the missing field raises an Error,
     * which is caught as Throwable and gives EMPTY.
     */
    public static String getPrimaryAbi() {
        try {
            return Build.SUPPORTED_ABIS[0];
        } catch (Throwable th) {
            return EMPTY;
        }
    }

    /**
     * Only a non-empty result is cached. A brand not in the map, or a command that prints nothing,
     * leaves brandCache empty, so the map is rebuilt and matched again on the next call.
     */
    public static String getManufacturer() {
        String str = Hdbf8abc0._se_v1("").intern();
        if (!TextUtils.isEmpty(brandCache)) {
            return brandCache;
        }
        try {
            String brand = Build.BRAND;
            if (TextUtils.isEmpty(brand)) {
                return EMPTY;
            }
            // Keys are matched against the lower-cased brand, so the map keys must be lower case
            // to match.
            brand = brand.toLowerCase();
            Map<String, String> manufaturers = new HashMap();
            manufaturers.put(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            // Several brands share the command held in str, so they get the same lookup.
            manufaturers.put(Hdbf8abc0._se_v1("").intern(), str);
            manufaturers.put(Hdbf8abc0._se_v1("").intern(), str);
            manufaturers.put(Hdbf8abc0._se_v1("").intern(), str);
            manufaturers.put(Hdbf8abc0._se_v1("").intern(), str);
            manufaturers.put(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            manufaturers.put(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            manufaturers.put(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            manufaturers.put(Hdbf8abc0._se_v1("").intern(), str);
            manufaturers.put(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            manufaturers.put(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            manufaturers.put(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            manufaturers.put(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            manufaturers.put(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            manufaturers.put(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            if (manufaturers.containsKey(brand)) {
                brandCache = execShell(manufaturers.get(brand), EMPTY);
                return brandCache;
            }
        } catch (Throwable th) {
        }
        return EMPTY;
    }

    /**
     * The brand and every list entry are upper-cased, so the match ignores case but must be exact:
     * an entry "FOO" matches brand "foo", while "FO" does not. A null blockedBrands throws inside
     * the try, which is logged and gives false.
     */
    public static boolean isBrandBlocked() {
        try {
            return Arrays.asList(PushSettings.blockedBrands.toUpperCase().split(Hdbf8abc0._se_v1("").intern())).contains(Build.BRAND.toUpperCase());
        } catch (Exception e) {
            PushLogger.info(new StringBuilder(Hdbf8abc0._se_v1("").intern()).append(PushSettings.blockedBrands).append(Hdbf8abc0._se_v1("").intern()).append(e.toString()).toString());
            return false;
        }
    }

    /**
     * Always queries afresh, with caches disabled. A non-empty id that differs from
     * CoreState.appId is written to CoreState at once and saved through SaveTask on the executor.
     * The lookup result is returned as is, even null or empty, without falling back to
     * CoreState.appId.
     */
    public static String getCachedAppId() {
        String appid = null;
        try {
            appid = (String) DimManager.getInstance().get(new DimRequest.Builder().key(Keys.APP_ID).ramCacheValidTime(0).storageCacheValidTime(0).allowSysCall(AllowSysCall.ALL_ALLOW).build());
        } catch (Exception e) {
        }
        if (!(TextUtils.isEmpty(appid) || appid.equals(CoreState.appId))) {
            SettingsStore settingsStore = SettingsStore.getInstance();
            CoreState.appId = appid;
            SaveTask task = new SaveTask(settingsStore, appid);
            TaskExecutor.getInstance().execute(task, false, true);
        }
        return appid;
    }
}
