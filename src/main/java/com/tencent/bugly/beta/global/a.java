/*
 * Two static helpers for the upgrade flow: one classifies the active network as none, Wi-Fi or
 * other, and the other opens the system installer on a downloaded APK once its digest matches.
 * Both return a plain value instead of throwing on a missing context or file.
 */
package com.tencent.bugly.beta.global;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.FileUriExposedException;
import android.text.TextUtils;

import com.tencent.bugly.proguard.ca;

import java.io.File;

public final class a {
    // 0 no network, 1 wifi, 2 mobile
    public static int a(Context context) {
        if (context == null) {
            return 0;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected non-Wi-Fi type, mobile or Ethernet alike, counts as 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    // opens the installer on the downloaded file, when its digest is the expected MD5
    public static boolean a(Context context, File file, String md5) {
        // A null or empty md5 skips the digest check; otherwise the comparison ignores case, so
        // "AB12" matches "ab12".
        if (context == null || file == null || !file.exists()
                || !TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(ca.a(file, "MD5"))) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (FileUriExposedException e) {
            return false;
        }
        return true;
    }
}
