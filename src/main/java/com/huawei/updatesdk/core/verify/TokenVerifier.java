/*
 * Reads a token from a system property, stores it in a static field, logs it, and reports whether
 * it equals an expected value.
 */
package com.huawei.updatesdk.core.verify;

import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.updatesdk.a.a.a;

public class TokenVerifier {
    private static String  cachedToken = "";

    public static boolean verify() {
        // Only a stored token that already matches skips the property read; any other stored value
        // causes a fresh read on every call.
        if (Hdbf8abc0._se_v1("").intern()
                .equals(cachedToken)) {
            return true;
        }
        String token = SystemPropertyReader.get(Hdbf8abc0._se_v1("").intern(), "");
        cachedToken = token;
        String message = Hdbf8abc0._se_v1("").intern()
                + token;
        a.b(Hdbf8abc0._se_v1("").intern(), message);
        if (!TextUtils.isEmpty(token)) {
            return Hdbf8abc0._se_v1("").intern()
                    .equals(token);
        }
        return false;
    }
}
