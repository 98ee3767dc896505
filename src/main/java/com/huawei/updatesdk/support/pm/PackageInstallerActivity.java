package com.huawei.updatesdk.support.pm;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.FileUriExposedException;

import com.huawei.updatesdk.download.InstallLauncher;

import java.io.File;

/**
 * Hands the downloaded package named in its extras to the platform's installer and reports the install status:
 * 4 when there is no package file or no installer that can be handed the file, else 5.
 */
public class PackageInstallerActivity extends Activity {
    private static final String PACKAGE_TYPE = "application/vnd.android.package-archive";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File packageFile = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String && new File((String) value).isFile()) {
                    packageFile = new File((String) value);
                }
            }
        }
        if (packageFile == null) {
            InstallLauncher.reportStatus(4, -10003);
        } else {
            Intent install = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            install.setDataAndType(Uri.fromFile(packageFile), PACKAGE_TYPE);
            try {
                startActivity(install);
                InstallLauncher.reportStatus(5, 0);
            } catch (ActivityNotFoundException | FileUriExposedException e) {
                InstallLauncher.reportStatus(4, -10002);
            }
        }
        finish();
    }
}
