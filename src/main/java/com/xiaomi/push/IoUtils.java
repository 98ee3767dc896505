/*
 * Small file helpers: one closes a resource without throwing, and one creates a file along with
 * any missing parent folders; prepareFile only delegates to createFileIfNeeded.
 */
package com.xiaomi.push;

import com.xiaomi.channel.commonutils.logger.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public final class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.log(e);
            }
        }
    }

    // makes the file and its folder where they are missing
    public static void createFileIfNeeded(File file) throws IOException {
        if (file.exists()) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The result of mkdirs is not checked; if the folder could not be made, createNewFile
        // throws the IOException.
        file.createNewFile();
    }

    public static void prepareFile(File file) throws IOException {
        createFileIfNeeded(file);
    }
}
