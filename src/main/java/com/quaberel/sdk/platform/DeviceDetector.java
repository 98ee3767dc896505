/*
 * Picks a device type code from CoreConsts.Device and caches it in a static field. Three checks
 * run in order and the first match wins: an exact brand match plus a reflected version string at
 * least a target version, then whether a service in a given package resolves, then a brand
 * substring plus an intent that resolves to a service. A result of NONE is never cached, so the
 * checks run again on the next call.
 */
package com.quaberel.sdk.platform;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.quaberel.sdk.core.CoreConsts;
import com.quaberel.sdk.core.SdkGlobals;

import java.lang.reflect.Method;

public final class DeviceDetector {

    private static int deviceType = CoreConsts.Device.NONE.code;
    public static final String brandKeyword = Hdbf8abc0._se_v1("").intern().toLowerCase();

    /**
     * 获取当前系统版本的设备类型
     *
     * @return 'Device.xxx.code'
     */
    public static int getDeviceType() {
        // Only a matched type is kept; when nothing matches the value stays NONE and all checks
        // repeat.
        if (deviceType == CoreConsts.Device.NONE.code) {
            if (isVersionSupported()) {
                deviceType = CoreConsts.Device.SMARTISAN.code;
            } else if (isServiceAvailable()) {
                deviceType = CoreConsts.Device.HISENSE.code;
            } else {
                String brand = Build.BRAND.toLowerCase();
                boolean available;
                // This branch tests containment in the lowercased brand, while isVersionSupported
                // needs an exact match.
                if (TextUtils.isEmpty(brand) || !brand.contains(Hdbf8abc0._se_v1("").intern())) {
                    available = false;
                } else {
                    Intent intent = new Intent(Hdbf8abc0._se_v1("").intern());
                    // This call is outside any try, so a missing appContext throws out of
                    // getDeviceType.
                    ResolveInfo resolveInfo = SdkGlobals.appContext.getPackageManager().resolveService(intent, PackageManager.GET_RESOLVED_FILTER);
                    available = resolveInfo != null && resolveInfo.serviceInfo != null;
                }
                if (available) {
                    deviceType = CoreConsts.Device.SONY.code;
                }
            }
        }
        return deviceType;
    }

    private static boolean isVersionSupported() {
        String separator = Hdbf8abc0._se_v1("").intern();
        boolean support = false;
        try {
            String brand = Build.BRAND;
            // Exact match against the lowercased keyword; any other brand ends the check at once.
            if (!TextUtils.equals(brandKeyword, brand.toLowerCase())) {
                return false;
            }
            Class<?> c = Class.forName(Hdbf8abc0._se_v1("").intern());
            Method get = c.getMethod(Hdbf8abc0._se_v1("").intern(), String.class, String.class);
            get.setAccessible(true);
            String version = (String) get.invoke(null, Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            // Only the text before the first separator match is compared.
            version = version.split(Hdbf8abc0._se_v1("").intern())[0];
            String regex = Hdbf8abc0._se_v1("").intern();
            String targetVersion = Hdbf8abc0._se_v1("").intern();
            // -2 marks a version that failed the pattern, which later counts as unsupported.
            int result = -2;
            // Segments are compared as numbers from the left; the first difference decides, e.g.
            // segments 3,5 against 3,4,1 give 1 at the second segment.
            if (version.trim().matches(regex) && targetVersion.matches(regex)) {
                int res = 0;
                String[] va1 = version.trim().split(separator);
                String[] va2 = targetVersion.split(separator);
                int va1Len = va1.length;
                int va2Len = va2.length;
                int maxlen = va1Len > va2Len ? va1Len : va2Len;
                for (int i = 0; i < maxlen; i++) {
                    if (i < va1Len && i < va2Len) {
                        int v1 = Integer.parseInt(va1[i]);
                        int v2 = Integer.parseInt(va2[i]);
                        if (v1 > v2) {
                            res = 1;
                            break;
                        } else if (v1 < v2) {
                            res = -1;
                            break;
                        }
                    } else if (va1Len > va2Len) {
                        res = 0;
                        for (; i < va1Len; i++) {
                            int v3 = Integer.parseInt(va1[i]);
                            if (v3 > 0) {
                                res = 1;
                            }
                        }
                        break;
                    } else {
                        res = 0;
                        for (; i < va2Len; i++) {
                            int v3 = Integer.parseInt(va2[i]);
                            if (v3 > 0) {
                                res = -1;
                            }
                        }
                        break;
                    }
                }
                result = res;
            }
            // Supported when the device version is equal to or above the target.
            support = result >= 0;
        } catch (Throwable t) {
            t.getMessage();
        }
        return support;
    }

    private static boolean isServiceAvailable() {
        try {
            PackageManager pm = SdkGlobals.appContext.getPackageManager();
            Intent intent = new Intent();
            intent.setPackage(Hdbf8abc0._se_v1("").intern());
            // Resolution needs only the package set on the intent; any exception gives false.
            ResolveInfo info = pm.resolveService(intent, PackageManager.GET_RESOLVED_FILTER);
            return info != null;
        } catch (Throwable t) {
            t.getMessage();
        }
        return false;
    }
}
