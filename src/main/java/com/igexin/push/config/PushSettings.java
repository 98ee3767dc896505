// The push core's settings: the ones the server's config sets (ConfigApplier), with their values until it does
// (resetDefaults), and the app's silent times.
package com.igexin.push.config;

import apkmanager.stringen.v1.Hdbf8abc0;

public final class PushSettings {
    private static final String NONE = Hdbf8abc0._se_v1("").intern();

    // feature switches
    public static boolean enableMessageSync;
    public static boolean enableLocalTask;
    public static boolean enableSilentTime;
    public static boolean enableCustomSetting;
    public static boolean enableBundleData;
    public static boolean enableSetting9;
    public static boolean enableFeedback;
    public static boolean recordEnabled;

    // the app's daily silent time (PushScheduler.setSilentTime): from quietStartHour for quietDurationHours (0: none)
    public static int quietStartHour = 0;
    public static int quietDurationHours = 0;
    // the silent window that the app set through the SDK
    public static int silentStart = 0;
    public static int silentEnd = 0;

    public static int connectionType;
    // a cached message is dropped once it has been sent this many times less one
    public static int maxRetryCount;
    // which source the installed packages are read from when the usual one gives none
    public static int packageListMode;
    // seconds a sent message waits for its answer (0: the sender's default)
    public static int connectTimeout;
    public static long pollingInterval;
    // ms since the epoch after which the config is out of date
    public static long expireTime;

    // separated lists; the (hidden) "none" value that the readers compare with until the server gives one
    public static String prefixList;
    public static String keywordList;
    public static String deviceRules;
    public static String checkedPackages;
    public static String checkedLookupKeys;
    public static String blockedBrands;
    public static String brandSdkRanges;

    static {
        resetDefaults();
    }

    private PushSettings() {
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
