/*
 * Two helpers: one returns a context's application context, or the context itself when that is
 * null; the other hashes a file with a named digest algorithm.
 */
package com.tencent.bugly.proguard;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class ca {
    public static Context a(Context context) {
        if (context == null) {
            return null;
        }
        Context appContext = context.getApplicationContext();
        return appContext != null ? appContext : context;
    }

    // the file's digest in upper-case hex, or null
    public static String a(File file, String algorithm) {
        try (InputStream inputStream = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int read;
            // Reads 8 KB blocks and feeds only the bytes actually read, so large files are never
            // held whole.
            while ((read = inputStream.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            X.a(e);
            return null;
        }
    }
}
