/*
 * Content provider the platform creates when the app process starts, used to capture the
 * application context and start the SDK; its data methods return null or zero. onCreate stores the
 * context, then posts to the main looper, so SdkManager is created and the push service is bound
 * only after the main thread's current work. Once the service connects, its binder is cast to
 * GtPushInterface and sent a load message carrying the package name, the ANDROID_ID setting and
 * the ids held in ClientIdManager.
 */
package com.getui.gtc.base;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import com.getui.gtc.encoding.ClientIdManager;
import com.getui.gtc.push.service.PushServiceLoader;
import com.getui.gtc.service.SdkManager;
import com.igexin.push.GtPushInterface;
import com.igexin.sdk.PushService;

/**
 * 持有应用上下文；由宿主在启动时创建
 */
public class GtcProvider extends ContentProvider {
    /**
     * Static, so all callers in the process share one context; null until setContext receives a
     * non-null argument.
     */
    private static Context context;

    public static Context context() {
        return context;
    }

    /**
     * A null argument keeps the old value; otherwise the application context is stored in
     * preference to the given one, so the static field holds no shorter-lived component.
     */
    public static void setContext(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    @Override
    public boolean onCreate() {
        setContext(getContext());
        // the SDK starts once the host's main thread is free, with the context held here, and loads the push SDK
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SdkManager.SdkManagerHolder.getInstance();
                loadPushSdk(context);
            }
        });
        return true;
    }

    // binds the app's push service and hands its binder the load message
    private static void loadPushSdk(final Context ctx) {
        // The second value of the pair is the service class; when none is found, nothing is bound
        // and no load message is sent.
        Class service = PushServiceLoader.findPushService(ctx, PushService.class).second;
        if (service == null) {
            return;
        }
        ctx.bindService(new Intent(ctx, service), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                PushServiceLoader loader = new PushServiceLoader(null);
                // Precondition: the binder returned by the bound service implements
                // GtPushInterface, or this cast throws inside the callback.
                loader.pushInterface = (GtPushInterface) binder;
                loader.sendLoadMessage(ctx.getPackageName(), Settings.Secure.getString(ctx.getContentResolver(),
                        Settings.Secure.ANDROID_ID), ClientIdManager.appId, ClientIdManager.hardwareId, ClientIdManager.clientId);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
