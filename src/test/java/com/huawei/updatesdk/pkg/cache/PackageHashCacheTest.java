/*
 * Checks that PackageHashCache returns the hex SHA-256 of the file at a package's sourceDir, and
 * that it reuses that value while the package's update time and version code stay the same. A
 * second test checks that EnvChecker, TokenVerifier and DeviceInfoProvider give passing or
 * expected values under Robolectric.
 */
package com.huawei.updatesdk.pkg.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.huawei.updatesdk.UpdateHost;
import com.huawei.updatesdk.core.verify.EnvChecker;
import com.huawei.updatesdk.core.verify.TokenVerifier;
import com.huawei.updatesdk.device.DeviceInfoProvider;
import com.huawei.updatesdk.fileio.ByteArrayBuilder;
import com.huawei.updatesdk.support.app.env.holder.AppContext;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageHashCacheTest {

    /** The hash of a package's file is kept while its update time and version code stay, and taken anew after. */
    @Test
    public void apkHashIsReusedUntilTheVersionChanges() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        UpdateHost.provideHiddenDigest();
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "base.apk");
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.hashed";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.sourceDir = apk.getPath();
        info.lastUpdateTime = 10;
        info.versionCode = 1;

        String first = PackageHashCache.getInstance().getApkHash(info);
        // The first call must hash the file's current bytes {1, 2, 3}.
        assertEquals(ByteArrayBuilder.toHex(MessageDigest.getInstance("SHA-256").digest(new byte[]{1, 2, 3})), first);
        // The file changes but lastUpdateTime (10) and versionCode (1) do not, so a matching
        // result here shows the cached hash was returned and the file was not read again.
        Files.write(apk.toPath(), new byte[]{4, 5});
        assertEquals(first, PackageHashCache.getInstance().getApkHash(info));
        // Only the version code changes, and that alone is enough to make the cache hash the new
        // bytes {4, 5}.
        info.versionCode = 2;
        assertNotEquals(first, PackageHashCache.getInstance().getApkHash(info));
    }

    /** The environment checks compare hidden property values with hidden expected names: both "", so they pass. */
    @Test
    public void environmentChecksOnHiddenPropertiesPass() {
        assertEquals(0, EnvChecker.getCheckResult());
        assertTrue(TokenVerifier.verify());
        // The product name must equal Build.PRODUCT.
        assertEquals(Build.PRODUCT, new DeviceInfoProvider().getProductName());
    }
}
