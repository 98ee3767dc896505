/*
 * Tests that ServiceVerifyKit's builder picks an installed component whose signing certificate
 * fingerprint is on its allow list. Two packages answer the same intent with different signature
 * bytes, and both are listed with the fingerprint of the first package's bytes. The digest is
 * found through a security provider that the test registers and removes after each test. Removing
 * the good package's entry leaves no match, and the builder then returns null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;

import java.security.MessageDigest;
import java.security.MessageDigestSpi;
import java.security.Provider;
import java.security.Security;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComponentVerifierTest {
    /** The digest under the name the code asks for (hidden, so ""): the host's SHA-256. */
    public static final class HostDigest extends MessageDigestSpi {
        /**
         * Each engine instance wraps its own SHA-256 digest, so separate MessageDigest objects
         * share no state.
         */
        final MessageDigest sha = sha();
        /**
         * The checked lookup exception becomes an AssertionError so the field initializer can call
         * it.
         */
        static MessageDigest sha() { try { return MessageDigest.getInstance("SHA-256"); } catch (Exception e) { throw new AssertionError(e); } }
        @Override protected void engineUpdate(byte input) { sha.update(input); }
        @Override protected void engineUpdate(byte[] input, int offset, int len) { sha.update(input, offset, len); }
        @Override protected byte[] engineDigest() { return sha.digest(); }
        @Override protected void engineReset() { sha.reset(); }
    }

    @After
    public void removeHost() {
        // Runs after each test so the provider does not stay registered for later tests in the
        // same JVM.
        Security.removeProvider("HostDigestForTest");
    }

    @Test
    public void allowListedComponentIsFoundAndOneWithAnotherFingerprintLeftOut() throws Exception {
        Provider host = new Provider("HostDigestForTest", "1", "") { };
        // Maps the MessageDigest service with an empty algorithm name to HostDigest, which the
        // provider instantiates by class name.
        host.put("MessageDigest.", HostDigest.class.getName());
        Security.addProvider(host);
        Intent intent = new Intent("test.VERIFY");
        install(intent, "good.app", new byte[]{1, 2, 3});
        // Both packages resolve for the same intent; only good.app's signature bytes are 1, 2, 3.
        install(intent, "bad.app", new byte[]{9});

        ServiceVerifyKit.Builder builder = new ServiceVerifyKit.Builder()
                .c(RuntimeEnvironment.getApplication()).e(intent, ServiceVerifyKit.Builder.ComponentType.ACTIVITY);
        // Expected fingerprint: the SHA-256 of bytes 1, 2, 3 as hex, the same bytes good.app is
        // signed with.
        String good = DigestUtils.toHexString(MessageDigest.getInstance("SHA-256").digest(new byte[]{1, 2, 3}), true);
        builder.packageSignatures.put("good.app", new String[]{good});
        // bad.app is listed with good.app's fingerprint, but its own signature hashes differently,
        // so it is not the one returned.
        builder.packageSignatures.put("bad.app", new String[]{good});
        builder.packagePriorities.put("good.app", 5);

        // b() returns good.app; after its list entry is removed, no listed package matches and b()
        // returns null.
        assertEquals("good.app", builder.b());
        builder.packageSignatures.remove("good.app");
        assertNull(builder.b());
    }

    /**
     * Installs the package with its signature and an empty metadata bundle, and registers a
     * resolve entry so an activity query for the intent returns it.
     */
    private static void install(Intent intent, String packageName, byte[] signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.metaData = new Bundle();
        info.signatures = new Signature[]{new Signature(signature)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = packageName;
        resolve.activityInfo.name = packageName + ".Main";
        resolve.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, resolve);
    }
}
