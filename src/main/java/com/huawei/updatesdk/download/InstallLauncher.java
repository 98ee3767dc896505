/*
 * Starts installing a downloaded package by passing its file path and the caller's package name to
 * PackageInstallerActivity. Progress goes out through StatusNotifier as a bundle with a status and
 * a return code: status 3 with code 1 when installation starts, status 4 with a negative code when
 * the file is missing or empty or the activity cannot be started.
 */
package com.huawei.updatesdk.download;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.updatesdk.core.intent.SafeIntent;
import com.huawei.updatesdk.support.common.log.core.impl.Logger;
import com.huawei.updatesdk.observer.StatusNotifier;
import com.huawei.updatesdk.support.pm.PackageInstallerActivity;

import java.io.File;

/**
 * 启动安装的类
 */
public class InstallLauncher {

    /**
     * Every status, including the start status, is delivered through notifyFailed inside a
     * SafeIntent.
     */
    public static void reportStatus(int status, int rtnCode) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(Hdbf8abc0._se_v1("").intern(), status);
        bundle.putInt(Hdbf8abc0._se_v1("").intern(), rtnCode);
        intent.putExtras(bundle);
        SafeIntent sintent = SafeIntent.from(intent);
        StatusNotifier.getInstance().notifyFailed(sintent);
    }

    public static void installPackage(Context ctx, String filePath, String callerPkgName) {
        // The start status is sent before the file is checked, so a failing call produces two
        // notifications: 3 and then 4.
        reportStatus(3, 1);
        File file = new File(filePath);
        String tag = Hdbf8abc0._se_v1("").intern();
        // Missing paths, directories and zero-length files are rejected with code -10003.
        if (!file.exists() || !file.isFile() || file.length() <= 0) {
            Logger.warn(tag, Hdbf8abc0._se_v1("").intern() + filePath);
            reportStatus(4, -10003);
            return;
        }

        Intent pkgInaInactRcvIntent = new Intent(ctx, PackageInstallerActivity.class);
        pkgInaInactRcvIntent.putExtra(Hdbf8abc0._se_v1("").intern(), filePath);
        pkgInaInactRcvIntent.putExtra(Hdbf8abc0._se_v1("").intern(), callerPkgName);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK; MULTIPLE_TASK is set with it.
        if (!(ctx instanceof Activity)) {
            pkgInaInactRcvIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }

        try {
            ctx.startActivity(pkgInaInactRcvIntent);
        } catch (ActivityNotFoundException e) {
            reportStatus(4, -10002);
            Logger.error(tag, Hdbf8abc0._se_v1("").intern(), e);
        }
    }
}
