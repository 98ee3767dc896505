/*
 * Cached stats files sit in folders of the app's external files. prepareFiles moves the files of a
 * source folder into a target folder, listFiles lists that target folder, and sendPayloads posts
 * text to uploadUrl. Besides uploadUrl, the only shared state is the encryption key, which is
 * created once and kept in SharedPreferences named after this class until those preferences are
 * cleared.
 */
package com.xiaomi.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.stats.manager.StatsManager;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;

// The cache files of the stats, their key, and their upload.
public final class StatsUtils {
    // the stats server; the config names none
    public static String uploadUrl = "";

    // the key the cached stats are encrypted with; made once and kept
    public static synchronized String getEncryptKey(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(StatsUtils.class.getName(), Context.MODE_PRIVATE);
        String key = preferences.getString("key", null);
        // The check and the create run under the method's lock, so threads in this process cannot
        // store two different keys. apply() updates the in-memory preferences at once, so the next
        // call reads this key.
        if (TextUtils.isEmpty(key)) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            // 16 random bytes encode to 24 characters without line breaks.
            key = Base64.encodeToString(bytes, Base64.NO_WRAP);
            preferences.edit().putString("key", key).apply();
        }
        return key;
    }

    public static byte[] decodeKey(String key) {
        try {
            return Base64.decode(key, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            Logger.log(e);
            // Malformed Base64 gives null, and callers must check for it.
            return null;
        }
    }

    // a cache file may take more while it is under the configured size
    public static boolean isWritable(Context context, String path) {
        File file = new File(path);
        // The size is checked before a write, so a file can end above the limit. With maxSize 1000
        // and 990 bytes present, a 50-byte write still passes the check and leaves 1040 bytes.
        return !file.exists() || file.length() < StatsManager.getInstance(context).getConfig().maxSize;
    }

    // moves the cache files of the source folder into the target folder to be sent from there
    public static void prepareFiles(Context context, String source, String target) {
        File sourceDir = context.getExternalFilesDir(source);
        File targetDir = context.getExternalFilesDir(target);
        // getExternalFilesDir gives null when external storage is unavailable; if source and
        // target are the same folder, there is nothing to move.
        if (sourceDir == null || targetDir == null || sourceDir.equals(targetDir)) {
            return;
        }
        File[] files = sourceDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Subfolders stay where they are; a file that fails to rename stays in the source
                // folder and is only logged.
                if (file.isFile() && !file.renameTo(new File(targetDir, file.getName()))) {
                    Logger.logWarning("cannot move " + file);
                }
            }
        }
    }

    public static File[] listFiles(Context context, String target) {
        File dir = context.getExternalFilesDir(target);
        return dir == null ? null : dir.listFiles(File::isFile);
    }

    // posts the stats, one JSON a line
    public static void sendPayloads(Context context, List<String> payloads) {
        if (payloads == null || payloads.isEmpty()) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uploadUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream outputStream = connection.getOutputStream()) {
                // Two payloads A and B are sent as the UTF-8 bytes of A, a newline and B, with no
                // newline at the end.
                outputStream.write(TextUtils.join("\n", payloads).getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Any other code, even another 2xx, is only logged, and every exception below is
            // logged and swallowed, so the caller never learns the outcome.
            if (code != HttpURLConnection.HTTP_OK) {
                Logger.logWarning("upload answered " + code);
            }
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
