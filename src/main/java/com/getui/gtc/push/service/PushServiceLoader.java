/*
 * Passes a Bundle to GtPushInterface.loadSdk on a dedicated HandlerThread and reports the outcome
 * through BindCallback. The constructor starts the thread and its Handler. sendLoadMessage posts
 * five strings, which the handler passes to loadSdk before quitting the thread. findPushService
 * separately finds a declared service whose class descends from a given class, and caches the
 * app's package info in a static field.
 */
package com.getui.gtc.push.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.getui.gtc.util.log.CoreLogger;
import com.igexin.push.GtPushInterface;

public final class PushServiceLoader {
    /**
     * Filled on first use and never refreshed, so later calls reuse the services of the package
     * read first, whatever context they pass.
     */
    private static PackageInfo servicePackageInfo;
    /**
     * Must be set before a load message is handled. If it is null, the resulting exception is
     * caught and reported as a failed load.
     */
    public GtPushInterface pushInterface;
    public Handler handler;

    public PushServiceLoader(final BindCallback callback) {
        HandlerThread handlerThread = new HandlerThread(Hdbf8abc0._se_v1("").intern());
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper()) {
            @Override
            public final void handleMessage(Message message) {
                try {
                    // A negative what reports failure but returns before quit, so the thread keeps
                    // running. Every other message ends with handlerThread.quit(), after which no
                    // further messages are handled.
                    if (message.what < 0) {
                        if (callback != null) {
                            callback.onLoadResult(false);
                            return;
                        }
                        return;
                    }
                    Bundle data = message.getData();
                    boolean loadSdk = PushServiceLoader.this.pushInterface.loadSdk(data);
                    if (callback != null) {
                        callback.onLoadResult(loadSdk);
                    }
                } catch (Exception e) {
                    CoreLogger.logThrowable(e);
                    if (callback != null) {
                        callback.onLoadResult(false);
                    }
                }
                handlerThread.quit();
            }
        };
    }

    // Finds a declared service whose class extends the given class, at most five levels deep.
    public static Pair<ServiceInfo, Class> findPushService(Context context, Class pushService) {
        try {
            if (servicePackageInfo == null) {
                servicePackageInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), PackageManager.GET_SERVICES);
            }
            if (servicePackageInfo.services != null && servicePackageInfo.services.length > 0) {
                for (ServiceInfo info : servicePackageInfo.services) {
                    try {
                        Class<?> serviceClass = Class.forName(info.name);
                        // A service whose class is exactly pushService is skipped, so only
                        // subclasses can match.
                        if (serviceClass != pushService) {
                            Class<?> superClass = serviceClass;
                            // The service's own class is tested first and uses one step. With
                            // count 5, the checks run from the class to its
                            // great-great-grandparent, so ancestors up to four levels up are
                            // compared.
                            int count = 5;
                            boolean matched = false;
                            while (superClass != null && pushService != null && count > 0) {
                                if (superClass == pushService) {
                                    matched = true;
                                    break;
                                }
                                if (superClass.getSuperclass() == null) {
                                    break;
                                }
                                superClass = superClass.getSuperclass();
                                count--;
                            }
                            if (matched) {
                                return Pair.create(info, serviceClass);
                            }
                        }
                    } catch (Throwable t) {

                    }
                }
            }
        } catch (Throwable t) {
            CoreLogger.SingletonHolder.getInstance().logger.e(Hdbf8abc0._se_v1("").intern(), t);
        }

        // Both members are null when nothing matches, when pushService is null, or when reading
        // the package info fails.
        return Pair.create(null, null);
    }

    public final void sendLoadMessage(String packageName, String androidId, String extra1, String extra2, String extra3) {
        Bundle bundle = new Bundle();
        bundle.putString(Hdbf8abc0._se_v1("").intern(), packageName);
        bundle.putString(Hdbf8abc0._se_v1("").intern(), androidId);
        bundle.putString(Hdbf8abc0._se_v1("").intern(), extra1);
        bundle.putString(Hdbf8abc0._se_v1("").intern(), extra2);
        bundle.putString(Hdbf8abc0._se_v1("").intern(), extra3);
        Message message = Message.obtain();
        message.setData(bundle);
        // A what of 0 routes the Bundle to loadSdk rather than to the failure branch.
        message.what = 0;
        message.setTarget(this.handler);
        message.sendToTarget();
    }
}
