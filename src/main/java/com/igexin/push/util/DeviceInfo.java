package com.igexin.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.uri.codec.CodecUtil;
import com.igexin.b.a.logging.PushLogger;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.properties.FileProperties;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public final class DeviceInfo {

    private static final String tag = "";
    private static final int timeoutMs = 10000;

    public static String buildDeviceInfo(Context context) {
        String pkgName = context.getPackageName();
        String flag = null;

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pkgName, 128);
            if (appInfo != null && appInfo.metaData != null) {
                flag = appInfo.metaData.getString(StringDecoder._se_v1("").intern());
            }
        } catch (Exception e) {
        }

        String modelStr = Build.MODEL;
        String sdkVer = Build.VERSION.SDK;
        String release = Build.VERSION.RELEASE;
        String sep = StringDecoder._se_v1("").intern();
        String appName = context.getApplicationInfo().nativeLibraryDir + File.separator + StringDecoder._se_v1("").intern();
        File soFile = new File(appName);
        String soExists = String.valueOf(soFile.exists());
        String serial = (DeviceInfo2.getSerialNumber() == null) ? "" : DeviceInfo2.getSerialNumber();
        String targetApi = String.valueOf(DeviceInfo2.getTargetSdkVersion(context));
        String abi = DeviceInfo2.getPrimaryAbi();

        StringBuilder sb = new StringBuilder();
        sb.append(new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault()).format(new Date()))
          .append(sep).append(flag)
          .append(sep).append(StringDecoder._se_v1("").intern())
          .append(sep).append(soExists)
          .append(sep).append(serial)
          .append(sep).append(modelStr)
          .append(sep).append(sdkVer)
          .append(sep).append(release)
          .append(sep).append(targetApi)
          .append(sep).append(abi)
          .append(sep).append(pkgName);

        if (CryptoHelper.errorMessage != null) {
            sb.append(sep).append(CryptoHelper.errorMessage);
        }

        String result = sb.toString();
        PushLogger.log(StringDecoder._se_v1("").intern() + result);
        return result;
    }

    public static void uploadInfo(final ResultCallback callback, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    if (DeviceInfo.shouldUpload()) {
                        FileProperties.getInstance().putValue(StringDecoder._se_v1("").intern(), Long.valueOf(System.currentTimeMillis()));
                        JSONObject json = new JSONObject();
                        json.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                        json.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                        json.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                        json.put(StringDecoder._se_v1("").intern(), new String(
                            CodecUtil.gzip(DeviceInfo.buildDeviceInfo(context).getBytes()),
                            StringDecoder._se_v1("").intern()));
                        byte[] payload = CodecUtil.encode(json.toString().getBytes());
                        byte[] response = HttpUtil.postData(SDKUrlConfig.getBiUploadServiceUrl(), payload);
                        if (response != null) {
                            new String(response);
                        }
                        success = true;
                    }
                } catch (Throwable e) {
                    PushLogger.log(StringDecoder._se_v1("").intern() + e.toString());
                }
                if (callback != null) {
                    callback.onResult(success);
                }
            }
        }).start();
    }

    public static boolean shouldUpload() {
        boolean should = false;
        try {
            long lastUpload = FileProperties.getInstance().getLong(StringDecoder._se_v1("").intern());
            long diff = System.currentTimeMillis() - lastUpload;
            if (diff > 86400000L) {
                should = true;
            }
        } catch (Exception e) {
        }
        return should;
    }

    public interface ResultCallback {
        void onResult(boolean success);
    }

    private static String describeDevice(Context ctx) {
        return buildDeviceInfo(ctx);
    }

    private static boolean isUploadDue() {
        return shouldUpload();
    }
}
