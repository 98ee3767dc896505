/*
 * Keeps the push core's state in public static fields that other classes read and set directly:
 * identity, keys, app details, timers and run flags. LoginManager sends packetId, clientId and
 * sessionKey in the session request and sync, then marks the session synced here. Only initialized
 * and the four collections are built for use across threads; the other fields have no volatile or
 * locking, so callers on different threads must order their own access.
 */
package com.igexin.push.core;

import android.content.Context;

import com.igexin.base.codec.SettingsReader;
import com.igexin.push.extension.mod.PushTaskBean;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

// The push core's shared state, set when the SDK starts.
public final class CoreState {
    /**
     * PushDispatcher.dispatch and stop do nothing while this is null, so it must be set before
     * anything is sent to the app's message service.
     */
    public static Context appContext;
    public static String appId;
    /**
     * Set by applyAccountId, and carried in online broadcasts, the session request, the sync and
     * every kept data message.
     */
    public static String clientId;
    public static String imageCacheDir;
    public static String sdkVersion;
    public static boolean networkAvailable;
    public static boolean debugEnabled;
    public static long debugUntil;

    // identity and account
    public static long accountId;
    public static String deviceId;
    public static String deviceToken;
    public static String clientIdBackup;
    public static String installId;
    public static String idSeed = "";
    public static String registrationId;
    public static String token;
    public static String host;
    public static String groupId;
    public static String quota;
    public static String customTag;
    public static String extraValue;
    public static String endpoint;
    /**
     * The primary and secondary label and account are read once, when XfrPrimary or XfrSecondary
     * is first made. Later assignments do not reach an instance already built.
     */
    public static String primaryAccount;
    public static String primaryLabel;
    public static String primaryTag;
    public static String secondaryAccount;
    public static String secondaryLabel;
    public static String secondaryTag;
    public static String authId;
    public static long version;
    public static int workMode;
    public static int priority;

    // the app and device
    public static String packageName;
    public static String processName;
    public static String mainProcessName;
    public static String processFilters;
    public static String appName;
    public static String appKey;
    public static String appSecret;
    public static String appIdSuffix;
    public static String channel;
    public static String region;
    public static String extraInfo;
    public static String extraData;
    public static String extraField;
    public static String deviceBrand;
    public static String whitelistPackages;
    public static String blockListConfig;
    public static String reportTag;
    public static String recordTag;
    public static String settingsSource;
    public static String expectedActionValue;
    public static String dispatchActionValue;
    public static int screenState;
    public static int wifiState;

    // keys and digests
    public static String dbKey;
    public static String encryptKey;
    public static String encodedKey;
    public static String keySeed;
    public static String cloudId;
    /**
     * Sent unchanged in both the session request and the sync that follows it.
     */
    public static String sessionKey;
    public static String digestA;
    public static String digestB;
    public static byte[] secretKey;
    public static byte[] xorMask;

    // files
    public static String filePrefix;
    public static String contentFilePath;
    public static String recordFilePath;
    public static String cacheFilePath;

    // the core's run state
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * CoreContext.init sets this only after the whole setup has run. If a step throws first, it
     * stays false and the next init call runs the setup again.
     */
    public static boolean initDone;
    /**
     * LoginManager.syncStatus sets this together with syncAccepted and sessionSynced once the
     * server takes the sync.
     */
    public static boolean running;
    public static boolean syncAccepted;
    public static boolean disabled;
    public static boolean pushEnabled = true;
    public static boolean serviceEnabled = true;
    public static boolean pollingEnabled;
    public static boolean allowLocal;
    public static boolean checkFlag;
    public static boolean logEnabled;
    public static boolean networkConnected;
    public static boolean loggedIn;
    public static boolean sessionActive;
    public static boolean sessionSynced;
    public static boolean mainTaskScheduled;
    public static boolean heartbeatScheduled;
    public static int pushState;
    /**
     * Used as the session request's packet id, as its decimal string for the key the request is
     * sent under, and as the sync's id.
     */
    public static long packetId;
    public static long sessionSyncTime;
    /**
     * Stamped in milliseconds just before the session request goes out, not when the server
     * answers.
     */
    public static long loginRequestTime;
    public static long heartbeatInterval;
    public static long lastHeartbeatTime;
    public static long heartbeatTime;
    public static long retryDelay;
    public static int retryCount;
    public static int fastRunCount;
    public static int feedbackCount;
    public static long duration;
    public static long delayUntil;
    public static long mainTaskTime;
    public static long nextCheckTime;
    public static long lastTimestamp;
    public static long lastSyncTime;
    public static long lastActiveTime;
    public static long lastActionTime;
    public static long lastRecordTime;
    public static long lastReportTime;
    public static long lastSettingsTime;
    public static long updateTime;
    public static long reportTime;

    // the push tasks on hand and the notifications they show, by task id
    public static final Map<String, PushTaskBean> pushTasks = new ConcurrentHashMap<>();
    public static final Set<String> pendingTasks = ConcurrentHashMap.newKeySet();
    public static final Map<String, Integer> notificationIds = new ConcurrentHashMap<>();
    public static final Map<String, Long> feedbackCache = new ConcurrentHashMap<>();

    private CoreState() {
    }

    // The account id the server gave, and the client id made from it (its digest, as the backup id is).
    public static void applyAccountId(long id) {
        // The client id is the digest of the id's decimal text, so id 42 digests the string "42".
        // The same id always gives the same client id.
        accountId = id;
        clientId = SettingsReader.digest(String.valueOf(id));
    }
}
