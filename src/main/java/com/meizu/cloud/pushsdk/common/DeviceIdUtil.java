/*
 * Resolves a device identifier and caches it in a static field. A system property read through
 * PropertyReader picks the source. When that property is empty, the identifier comes from a
 * reflective static call or, failing that, from TelephonyManager. Otherwise it is built from
 * Build.SERIAL combined with the value from getSerial.
 */
package com.meizu.cloud.pushsdk.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.reflect.ClassProvider;
import com.meizu.cloud.pushsdk.reflect.ReflectResult;

public class DeviceIdUtil {
    private static String cachedDeviceId = "";

    public static String getDeviceId(Context context) {
        // A null or empty result is not cached, so the next call repeats the lookup.
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }
        cachedDeviceId = DeviceIdUtil.isPropertyEmpty() ? DeviceIdUtil.getImei(context) : DeviceIdUtil.getSerialDeviceId(context);
        return cachedDeviceId;
    }

    public static boolean isPropertyEmpty() {
        String property = PropertyReader.getProperty(Hdbf8abc0._se_v1("").intern());
        String tag = Hdbf8abc0._se_v1("").intern();
        if (TextUtils.isEmpty(property)) {
            DebugLogger.i(tag, Hdbf8abc0._se_v1("").intern());
            return true;
        }
        DebugLogger.i(tag, Hdbf8abc0._se_v1("").intern() + property);
        return false;
    }

    @SuppressLint(value={"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        String deviceId = null;
        try {
            ReflectResult result = ClassProvider.forName(Hdbf8abc0._se_v1("").intern()).method(Hdbf8abc0._se_v1("").intern(), new Class[0]).invokeStatic();
            // Falls back to TelephonyManager when the reflective call fails or returns an empty
            // value.
            if (result.success && !TextUtils.isEmpty((CharSequence) result.value)) {
                deviceId = (String) result.value;
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Hdbf8abc0._se_v1("").intern());
                if (telephonyManager != null) {
                    deviceId = telephonyManager.getDeviceId();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    @SuppressLint(value={"HardwareIds"})
    public static String getSerial(Context context) {
        return null;
    }

    private static String getSerialDeviceId(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        String serial = Build.SERIAL;
        String serialMessage = Hdbf8abc0._se_v1("").intern() + serial;
        String tag = Hdbf8abc0._se_v1("").intern();
        DebugLogger.i(tag, serialMessage);
        // Both parts must be non-empty. The result is the serial followed by the second value,
        // with a fixed substring removed and the text upper-cased; otherwise the method returns
        // null.
        if (!TextUtils.isEmpty(serial)) {
            stringBuilder.append(serial);
            String hardwareSerial = DeviceIdUtil.getSerial(context);
            DebugLogger.e(tag, Hdbf8abc0._se_v1("").intern() + hardwareSerial);
            if (!TextUtils.isEmpty(hardwareSerial)) {
                return stringBuilder.append(hardwareSerial.replace(Hdbf8abc0._se_v1("").intern(), "").toUpperCase()).toString();
            }
        }
        return null;
    }

}
