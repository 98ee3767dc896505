package com.vivo.push.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.vivo.push.keystore.d;

import java.security.MessageDigest;
import java.security.PublicKey;

/**
 * Facts about the app that go with its reports and checks: its signing certificate's digest and its public key.
 */
public final class ClientInfoUtils {
    private static final String TAG = ClientInfoUtils.class.getSimpleName();

    private ClientInfoUtils() {
    }

    /** The SHA-256 digest of the package's first signing certificate, in hex, or null. */
    public static String getAppSignature(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            PushLogger.error(TAG, packageName, e);
            return null;
        }
    }

    public static PublicKey getPublicKey(Context context) {
        return d.a(context).a().getPublicKey2();
    }
}
