package com.igexin.push.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.getui.gtc.dim.AllowSysCall;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.igexin.b.a.logging.PushLogger;
import com.igexin.uri.codec.TaskExecutor;
import com.igexin.push.config.PushConfig3;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.storage.SaveTask;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.util.DimConstants.Keys;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeviceInfo2 {
    public static final String EMPTY = "";
    private static String brandCache = null;

    public static int getTargetSdkVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (Exception e) {
            return 0;
        }
    }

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

    public static List<PackageInfo> getInstalledPackages() {
        List<PackageInfo> packages = null;
        try {
            packages = (List) DimManager.getInstance().get(new DimRequest.Builder().key(Keys.INSTALLED_PACKAGES).ramCacheValidTime(0).storageCacheValidTime(0).allowSysCall(AllowSysCall.ALL_ALLOW).build());
        } catch (Exception e) {
        }
        if (packages == null || packages.size() == 0) {
            try {
                // The configured mode selects which fallback source is queried
                switch (PushConfig3.packageListMode) {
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
        return Build.VERSION.SDK_INT > 28;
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

    public static String getPrimaryAbi() {
        String s = EMPTY;
        try {
            return Build.SUPPORTED_ABIS[0];
        } catch (Throwable th) {
            return s;
        }
    }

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
            brand = brand.toLowerCase();
            Map<String, String> manufaturers = new HashMap();
            manufaturers.put(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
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

    public static boolean isBrandBlocked() {
        try {
            return Arrays.asList(PushConfig3.blockedBrands.toUpperCase().split(Hdbf8abc0._se_v1("").intern())).contains(Build.BRAND.toUpperCase());
        } catch (Exception e) {
            PushLogger.info(new StringBuilder(Hdbf8abc0._se_v1("").intern()).append(PushConfig3.blockedBrands).append(Hdbf8abc0._se_v1("").intern()).append(e.toString()).toString());
            return false;
        }
    }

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
