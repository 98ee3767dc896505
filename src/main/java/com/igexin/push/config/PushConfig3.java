// The push core's settings: the ones the server's config sets (ConfigApplier), with their values until it does, and the app's silent times.
package com.igexin.push.config;

import apkmanager.stringen.v1.Hdbf8abc0;

public final class PushConfig3 {
    private static final String NONE = Hdbf8abc0._se_v1("").intern();

    // feature switches
    public static boolean enableMessageSync = true;
    public static boolean enableLocalTask = false;
    public static boolean enableSilentTime = true;
    public static boolean enableCustomSetting = true;
    public static boolean enableBundleData = true;
    public static boolean enableSetting9 = true;
    public static boolean enableFeedback = true;
    public static boolean recordEnabled = true;

    // the app's daily silent time (PushScheduler.setSilentTime): from quietStartHour for quietDurationHours (0: none)
    public static int quietStartHour = 0;
    public static int quietDurationHours = 0;
    // the silent window that the app set through the SDK
    public static int silentStart = 0;
    public static int silentEnd = 0;

    public static int connectionType = 0;
    // a cached message is dropped once it has been sent this many times less one
    public static int maxRetryCount = 5;
    // which source the installed packages are read from when the usual one gives none
    public static int packageListMode = 0;
    // seconds a sent message waits for its answer (0: the sender's default)
    public static int connectTimeout = 0;
    public static long pollingInterval = 3600000L;
    // ms since the epoch after which the config is out of date
    public static long expireTime = Long.MAX_VALUE;

    // separated lists; the (hidden) "none" value that the readers compare with until the server gives one
    public static String prefixList = NONE;
    public static String keywordList = NONE;
    public static String deviceRules = NONE;
    public static String checkedPackages = NONE;
    public static String checkedLookupKeys = NONE;
    public static String blockedBrands = NONE;
    public static String brandSdkRanges = NONE;

    private PushConfig3() {
    }

    // Puts every setting back to its value before any config was applied.
    public static void resetDefaults() {
        enableMessageSync = true;
        enableLocalTask = false;
        enableSilentTime = true;
        enableCustomSetting = true;
        enableBundleData = true;
        enableSetting9 = true;
        enableFeedback = true;
        recordEnabled = true;
        connectionType = 0;
        maxRetryCount = 5;
        packageListMode = 0;
        connectTimeout = 0;
        pollingInterval = 3600000L;
        expireTime = Long.MAX_VALUE;
        prefixList = NONE;
        keywordList = NONE;
        deviceRules = NONE;
        checkedPackages = NONE;
        checkedLookupKeys = NONE;
        blockedBrands = NONE;
        brandSdkRanges = NONE;
    }
}
