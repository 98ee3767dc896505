/*
 * Reads an encrypted text file kept in a directory on shared external storage and named after the
 * app's package. readText resolves the path through getCachePath, reads the whole file into
 * memory, decrypts it with CipherUtil and decodes the bytes with a decoded charset name. It
 * returns null when the file is missing or any read or decrypt step throws.
 */
package com.getui.gtc.store;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.util.crypto.CipherUtil;
import com.getui.gtc.util.log.CoreLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * 文件存储
 */
public final class FileStore {
    public static String readText(Context context) {
        String str = null;
        byte[] blob;
        // getCachePath is called here and again when opening the stream, and each call may create
        // the directory.
        if (new File(getCachePath(context)).exists()) {
            // The file is copied in 1024-byte chunks until read returns -1, so a 2500-byte file is
            // read as 1024, 1024 and 452 bytes.
            byte[] buffer = new byte[1024];
            FileInputStream inputStream = null;
            ByteArrayOutputStream byteOut = null;
            try {
                inputStream = new FileInputStream(getCachePath(context));
                byteOut = new ByteArrayOutputStream();
                while (true) {
                    int readSize = inputStream.read(buffer);
                    if (readSize == -1) {
                        break;
                    }
                    byteOut.write(buffer, 0, readSize);
                }
                blob = byteOut.toByteArray();
                str = new String(CipherUtil.decrypt(blob), StringDecoder._se_v1("").intern());
            } catch (Exception e) {
                CoreLogger.error(e);
            } finally {
                // Each stream is closed in its own try, so a failure closing one still lets the
                // other close.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e2) {
                        CoreLogger.error(e2);
                    }
                }
                if (byteOut != null) {
                    try {
                        byteOut.close();
                    } catch (Exception e3) {
                        CoreLogger.error(e3);
                    }
                }
            }
        }
        return str;
    }

    /**
     * Builds the path from a directory under the external storage root, creating any missing
     * parent directories. The result of mkdirs is not checked. The file name is the package name
     * plus a decoded suffix. Returns null for a null context.
     */
    private static String getCachePath(Context context) {
        String path = null;
        if (context != null) {
            File file = new File(GtcProvider.getSdcardPath() + StringDecoder._se_v1("").intern());
            if (!file.exists()) {
                file.mkdirs();
            }
            path = file.getAbsolutePath() + File.separator + context.getPackageName() + StringDecoder._se_v1("").intern();
        }
        return path;
    }
}
