/*
 * Reads a whole file from the app's assets into a string. It copies the file in 8 KB chunks into
 * an in-memory buffer and decodes the bytes with a charset named by a decoded constant.
 */
package com.huawei.hms.framework.network.grs.util;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 从本地asset读取文件到内存
 *
 */
public class AssetReader {
    private static final String TAG = "";

    public static String readAssetFile(String fileName, Context context) {
        // A null or empty file name returns an empty string before the asset manager is touched.
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        InputStream locationStream = null;
        ByteArrayOutputStream locationOutPut = new ByteArrayOutputStream();
        String readedLocationString = "";
        byte[] locationBuffer;
        try {
            locationStream = context.getAssets().open(fileName);
            byte[] buffer = new byte[1024 * 8];
            int readBytes = 0;
            while ((readBytes = locationStream.read(buffer)) != -1) {
                locationOutPut.write(buffer, 0, readBytes);
            }
            locationOutPut.flush();
            locationBuffer = locationOutPut.toByteArray();
            readedLocationString = new String(locationBuffer, StringDecoder._se_v1("").intern());
        } catch (IOException e) {
            Logger.w(TAG, StringDecoder._se_v1("").intern(), fileName);
        } finally {
            IoUtils.closeSecure(locationOutPut);
            IoUtils.closeSecure(locationStream);
        }
        return readedLocationString;
    }
}
