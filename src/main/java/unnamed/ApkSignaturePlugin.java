package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import apkmanager.stringen.v1.Hdbf8abc0;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * Flutter plugin for Android package information and signature retrieval.
 *
 * This plugin provides functionality to:
 *   retrieve package metadata and signing certificate digest on Android.
 *   query installer package information.
 *   provide cross-version compatibility for different SDK levels.
 *
 * Communication occurs via a MethodChannel for sharing package details to Dart code.
 */
public final class ApkSignaturePlugin implements MethodChannel.MethodCallHandler, FlutterPlugin {
    public Context appContext;
    public MethodChannel channel;
    /** Converts a byte array to an uppercase hexadecimal string. */
    public final String bytesToHex(byte[] bytes) {
        final char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0, v; j < bytes.length; j++) {
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Computes the digest of the app's signature as a hexadecimal string.
     * Handles API level differences for signing data retrieval.
     * Returns null if signature data is unavailable or inaccessible.
     */
    public final String computeSigningDigest(PackageManager pm) {
        try {
            byte[] der;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                SigningInfo si = pm.getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
                if (si == null) return null;
                Signature signature;
                if (si.hasMultipleSigners()) {
                    Signature[] sigs = si.getApkContentsSigners();
                    signature = ArrayOps.elementOrNull(sigs);
                } else {
                    Signature[] sigs = si.getSigningCertificateHistory();
                    signature = ArrayOps.elementOrNull(sigs);
                }
                if (signature == null) return null;
                der = signature.toByteArray();
            } else {
                android.content.pm.PackageInfo pi = pm.getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES);
                if (pi.signatures == null || pi.signatures.length == 0) return null;
                Signature signature = ArrayOps.elementOrNull(pi.signatures);
                if (signature == null) return null;
                der = signature.toByteArray();
            }

            return computeDigest(der);
        } catch (android.content.pm.PackageManager.NameNotFoundException | java.security.NoSuchAlgorithmException ignored) {
            return null;
        }
    }

    /**
     * Retrieves the installer package name for the current app.
     * Uses InstallSourceInfo for API 30+, or getInstallerPackageName for older.
     */
    public final String getInstallerPackageName() {
        try {
            PackageManager pm = appContext.getPackageManager();
            final String packageName = appContext.getPackageName();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return pm.getInstallSourceInfo(packageName).getInitiatingPackageName();
            }
            //noinspection deprecation
            return pm.getInstallerPackageName(packageName);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Retrieves the version code of the app.
     * Uses getLongVersionCode for API 28+, otherwise the versionCode field.
     */
    public final long getVersionCode(final android.content.pm.PackageInfo pi) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? pi.getLongVersionCode()
                //noinspection deprecation
                : pi.versionCode;
    }

    public final String computeDigest(final byte[] der) throws java.security.NoSuchAlgorithmException {
        final java.security.MessageDigest md = java.security.MessageDigest.getInstance(Hdbf8abc0._se_v1("").intern());
        md.update(der);
        final byte[] digest = md.digest();

        return bytesToHex(digest);
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        appContext = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), Hdbf8abc0._se_v1("").intern());
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        appContext = null;
        channel.setMethodCallHandler(null);
        channel = null;
    }

    /** Handles requests from Dart to retrieve package information and signature digest. */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        try {
            if (Preconditions.areEqual(call.method, Hdbf8abc0._se_v1("").intern())) {
                PackageManager pm = appContext.getPackageManager();
                android.content.pm.PackageInfo pi = pm.getPackageInfo(appContext.getPackageName(), 0);

                String signingDigest = computeSigningDigest(pm);
                String installer = getInstallerPackageName();

                HashMap<String, String> out = new HashMap<>();
                out.put(Hdbf8abc0._se_v1("").intern(), pi.applicationInfo.loadLabel(pm).toString());
                out.put("", appContext.getPackageName());
                out.put("", pi.versionName);
                out.put("", String.valueOf(getVersionCode(pi)));

                if (signingDigest != null) out.put("", signingDigest);
                if (installer     != null) out.put("", installer);

                result.success(out);
            } else {
                result.notImplemented();
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            result.error(Hdbf8abc0._se_v1("").intern(), e.getMessage(), null);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        public Companion() {}

        public Companion(ConstructorMarker marker) {
            this();
        }
    }

    public static final Companion companion = new Companion(null);
}
