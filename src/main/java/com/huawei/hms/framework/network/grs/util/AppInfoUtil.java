/*
 * Supplies app and SDK version details and builds a user-agent string from them. buildUserAgent
 * formats the SDK name with decoded format text. When a context is present, it also adds the
 * package name, app version name, OS release, device model, SDK version and a carrier id.
 * getUserAgent simply delegates to it.
 */
package com.huawei.hms.framework.network.grs.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.util.Locale;

/**
 * 应用程序信息
 *
 */
public class AppInfoUtil {

    /**
     * sdk的版本号
     *
     */
    public static String getSdkVersion() {
        return StringDecoder._se_v1("").intern();
    }

    /**
     * 获取该应用程序的版本名称
     *
     */
    public static String getAppVersionName(Context context) {
        // A null context yields an empty name without touching the package manager, and a package
        // that cannot be found also yields an empty name.
        if (context == null) {
            return "";
        }

        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return info.versionName;
        } catch (NameNotFoundException exp) {
            Logger.w(StringDecoder._se_v1("").intern(), "", exp);
            return "";
        }
    }

    public static String buildUserAgent(Context context, String strSdkName, String carrierId) {
        String strUserAgent;
        if (context == null) {
            // Without a context, only the SDK name and SDK version are formatted in, and the app,
            // OS and device fields are left out.
            return String.format(Locale.ROOT, strSdkName + StringDecoder._se_v1("").intern(),
                getSdkVersion());
        } else {
            String strPackageName = context.getPackageName();
            String strVersionName = getAppVersionName(context);
            String strRelease = Build.VERSION.RELEASE;
            String strModel = Build.MODEL;
            strUserAgent = String.format(Locale.ROOT,
                StringDecoder._se_v1("").intern() + strSdkName + StringDecoder._se_v1("").intern(),
                strPackageName,
                strVersionName,
                strRelease,
                strModel,
                getSdkVersion(),
                TextUtils.isEmpty(carrierId) ? StringDecoder._se_v1("").intern() : carrierId);

        }
        return strUserAgent;
    }

    public static String getUserAgent(Context context, String sdkName, String carrierId) {
        return buildUserAgent(context, sdkName, carrierId);
    }
}
