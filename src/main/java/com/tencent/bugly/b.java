/*
 * Sets up the crash-reporting SDK once per process. The public entry points check the context and
 * app id and mark the SDK as started. They then prepare the app-info object and several helpers
 * from an application-level context, apply the optional BuglyStrategy overrides, and initialize
 * each registered module that its switch allows. Modules are read from the static list b only
 * during that single initialization pass, so they have to be registered through a(a) beforehand.
 * Every public method holds the class lock, so registration and initialization never interleave.
 */
package com.tencent.bugly;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.tencent.bugly.crashreport.biz.f;
import com.tencent.bugly.crashreport.common.strategy.c;
import com.tencent.bugly.proguard.H;
import com.tencent.bugly.proguard.J;
import com.tencent.bugly.proguard.T;
import com.tencent.bugly.proguard.X;
import com.tencent.bugly.proguard.ba;
import com.tencent.bugly.proguard.ca;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class b {
    /**
     * Becomes true once initialization gets past the context and app-id checks; every later call
     * only logs and returns, even if that first attempt stopped early.
     */
    private static boolean e = false;
    /**
     * Assigned during initialization before the strategy step runs, which needs it to store or
     * load the channel.
     */
    private static J d;
    /**
     * Set only when initialized with debuggable true; it also decides whether channel-handling
     * exceptions print a stack trace.
     */
    public static boolean c_3 = false;
    /**
     * Starts true and is cleared whenever the app-info entry check a(appInfo) matches, in which
     * case the app id, strategy and modules are skipped.
     */
    public static boolean a_4 = true;
    /**
     * Registered modules, deduplicated on add and initialized in insertion order.
     */
    public static List<a> b = new ArrayList<>();

    /**
     * Passing a null strategy means no version, channel, package or device overrides and a report
     * delay of 0.
     */
    public static synchronized void a(Context context) {
        a(context, null);
    }

    /**
     * Takes the app id and the debuggable flag from the app info built from the caller's context,
     * then defers to the four-argument overload.
     */
    public static synchronized void a(Context context, BuglyStrategy strategy) {
        if (e) {
            X.e(Hdbf8abc0._se_v1("")
                    .intern());
        } else {
            if (context == null) {
                Log.w(X.b, Hdbf8abc0._se_v1("")
                        .intern());
            } else {
                com.tencent.bugly.crashreport.common.info.a appInfo = com.tencent.bugly.crashreport.common.info.a.a(context);
                if (a(appInfo)) {
                    a_4 = false;
                } else {
                    String appId = appInfo.e();
                    if (appId == null) {
                        Log.e(X.b, Hdbf8abc0._se_v1("")
                                .intern());
                    } else {
                        a(context, appId, appInfo.ba, strategy);
                    }
                }
            }
        }
    }

    public static synchronized void a(Context context, String appId, boolean debuggable, BuglyStrategy strategy) {
        if (e) {
            X.e(Hdbf8abc0._se_v1("")
                    .intern());
        } else {
            if (context == null) {
                Log.w(X.b, Hdbf8abc0._se_v1("")
                        .intern());
            } else if (appId == null) {
                Log.e(X.b, Hdbf8abc0._se_v1("")
                        .intern());
            } else {
                // Set before any helper setup, so an exception thrown further down still leaves
                // the SDK marked started and blocks retries.
                e = true;
                if (debuggable) {
                    c_3 = true;
                    X.c = true;
                    X.e(Hdbf8abc0._se_v1("")
                            .intern());
                    X.b(Hdbf8abc0._se_v1("")
                            .intern());
                    X.e(Hdbf8abc0._se_v1("")
                            .intern());
                    X.e(Hdbf8abc0._se_v1("")
                            .intern());
                    X.e(Hdbf8abc0._se_v1("")
                            .intern());
                    X.e(Hdbf8abc0._se_v1("")
                            .intern());
                    X.b(Hdbf8abc0._se_v1("")
                            .intern());
                    X.d(Hdbf8abc0._se_v1("")
                            .intern());
                }
                X.c(Hdbf8abc0._se_v1("")
                        .intern());
                X.d(Hdbf8abc0._se_v1("")
                        .intern());
                X.c(Hdbf8abc0._se_v1("")
                        .intern(), Hdbf8abc0._se_v1("")
                        .intern());
                // Every helper below receives the context returned by ca.a, not the raw argument.
                Context appContext = ca.a(context);
                com.tencent.bugly.crashreport.common.info.a appInfo = com.tencent.bugly.crashreport.common.info.a.a(appContext);
                appInfo.E();
                ba.a(appContext);
                // Must run before a(strategy, appInfo) on the strategy line below, because that
                // method calls d.a for the channel.
                d = J.a(appContext, b);
                T.a(appContext);
                c strategyManager = c.a(appContext, b);
                H switchManager = H.a(appContext);
                // The helpers above are already created when this check matches; only the app id,
                // strategy and module steps are skipped.
                if (a(appInfo)) {
                    a_4 = false;
                } else {
                    appInfo.c(appId);
                    X.c(Hdbf8abc0._se_v1("")
                            .intern(), appId);
                    a(strategy, appInfo);

                    for (int i = 0; i < b.size(); ++i) {
                        try {
                            // Each module runs only if the switch object accepts its id, and a
                            // throwing module is caught so the rest still initialize; the stack
                            // trace prints only when X.b returns false.
                            if (switchManager.a(b.get(i).id)) {
                                b.get(i).init(appContext, debuggable, strategy);
                            }
                        } catch (Throwable throwable) {
                            if (!X.b(throwable)) {
                                throwable.printStackTrace();
                            }
                        }
                    }

                    f.b(appContext, strategy);
                    // A null strategy gives a delay of 0.
                    long delay = strategy != null ? strategy.getAppReportDelay() : 0L;
                    strategyManager.a(delay);
                    X.d(Hdbf8abc0._se_v1("")
                            .intern());
                }
            }
        }
    }

    /**
     * Copies strategy overrides into appInfo, and a null strategy changes nothing. Version,
     * channel, package name and device id are each capped at 100 characters: a 150-character
     * version keeps its first 100, and a warning logs the original, the limit and the result.
     * Empty version or package values are skipped.
     */
    private static void a(BuglyStrategy strategy, com.tencent.bugly.crashreport.common.info.a appInfo) {
        if (strategy != null) {
            String appVersion = strategy.getAppVersion();
            if (!TextUtils.isEmpty(appVersion)) {
                if (appVersion.length() > 100) {
                    String truncated = appVersion.substring(0, 100);
                    X.e(Hdbf8abc0._se_v1("")
                            .intern(), appVersion, 100, truncated);
                    appVersion = truncated;
                }

                appInfo.E = appVersion;
                // Logs the untruncated value from the strategy, not the one stored.
                X.c(Hdbf8abc0._se_v1("")
                        .intern(), strategy.getAppVersion());
            }

            // Store the strategy's channel if it replaces the old one, otherwise load the stored channel
            try {
                if (strategy.isReplaceOldChannel()) {
                    String channel = strategy.getAppChannel();
                    if (!TextUtils.isEmpty(channel)) {
                        if (channel.length() > 100) {
                            String truncated = channel.substring(0, 100);
                            X.e(Hdbf8abc0._se_v1("")
                                    .intern(), channel, 100, truncated);
                            channel = truncated;
                        }

                        // Stores the channel bytes in the platform default charset, the same
                        // charset the load branch uses to decode them.
                        d.a(556, Hdbf8abc0._se_v1("")
                                .intern(), channel.getBytes(), null, false);
                        appInfo.I = channel;
                    }
                } else {
                    // If nothing was stored, appInfo.I keeps whatever value it already had.
                    Map<String, byte[]> localChannels = d.a(556, null, true);
                    if (localChannels != null) {
                        byte[] channelBytes = localChannels.get(Hdbf8abc0._se_v1("")
                                .intern());
                        if (channelBytes != null) {
                            appInfo.I = new String(channelBytes);
                        }
                    }
                }
                X.c(Hdbf8abc0._se_v1("")
                        .intern(), appInfo.I);
            } catch (Exception ex) {
                // A failure here does not stop the package-name and device-id steps that follow.
                if (c_3) {
                    ex.printStackTrace();
                }
            }

            String packageName = strategy.getAppPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                if (packageName.length() > 100) {
                    String truncated = packageName.substring(0, 100);
                    X.e(Hdbf8abc0._se_v1("")
                            .intern(), packageName, 100, truncated);
                    packageName = truncated;
                }

                appInfo.g = packageName;
                X.c(Hdbf8abc0._se_v1("")
                        .intern(), strategy.getAppPackageName());
            }

            String deviceId = strategy.getDeviceID();
            // Unlike the other fields, only null is rejected, so an empty device id is still
            // applied.
            if (deviceId != null) {
                if (deviceId.length() > 100) {
                    String truncated = deviceId.substring(0, 100);
                    X.e(Hdbf8abc0._se_v1("")
                            .intern(), deviceId, 100, truncated);
                    deviceId = truncated;
                }

                appInfo.d(deviceId);
                X.c(Hdbf8abc0._se_v1("")
                        .intern(), deviceId);
            }

            // Both flags are copied whenever a strategy is given, with no emptiness check.
            appInfo.j = strategy.isUploadProcess();
            ba.c = strategy.isBuglyLogUpload();
        }
    }

    public static synchronized void a(a module) {
        // Uses contains, so adding an equal module a second time has no effect.
        if (!b.contains(module)) {
            b.add(module);
        }

    }

    /**
     * Returns true only when appInfo.P is non-null and contains one fixed entry.
     */
    private static boolean a(com.tencent.bugly.crashreport.common.info.a appInfo) {
        List<String> entries = appInfo.P;
        return entries != null && entries.contains(Hdbf8abc0._se_v1("")
                .intern());
    }
}
