/*
 * Persists the push client's settings as numbered rows in SQLite and mirrors them into static
 * CoreState fields. load() first sets CoreState.dbKey through loadAppKey. It then reads every row,
 * decrypting blob-typed keys with that key, copies each value into CoreState, fills gaps from
 * FileHelper files or from newly generated ids, and writes those back. Each setter changes
 * CoreState at once and queues a StorageTask on TaskExecutor that writes one row later. save()
 * writes a group of fields in one pass. A marker string read back from a row maps to null or 0 in
 * memory.
 */
package com.igexin.push.core.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.igexin.base.common.crypto.AesUtils;
import com.igexin.uri.codec.TaskExecutor;
import com.igexin.b.a.logging.PushLogger;
import com.igexin.base.codec.SettingsReader;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.ProcessHelper;
import com.igexin.push.timer.HeartbeatTask;
import com.igexin.push.timer.PollingTask;
import com.igexin.push.task.StorageTask;
import com.igexin.push.transport.ClientManager;
import com.igexin.push.util.CryptoHelper;
import com.igexin.push.util.DeviceInfo;
import com.igexin.push.util.FileHelper;

import java.util.Random;
import java.util.UUID;

/**
 * Acts as a PersistenceHook: its load, save and stop methods are the callbacks that hook declares,
 * and each receives the SQLiteDatabase to use. Every row is addressed by one of the integer KEY_
 * constants below.
 */
public class SettingsStore implements PersistenceHook {
    public static final String LOG_PREFIX = "";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile SettingsStore instance;
    /**
     * Row ids. load() decides from the id alone whether column 1 is read as an encrypted blob or
     * as plain text. A new key must therefore be added to that blob list if it is written with
     * saveBlobRecord, and to the switch if its value should reach CoreState.
     */
    private static final int KEY_ACCOUNT_ID = 1;
    private static final int KEY_WRITE_TYPE = 2;
    private static final int KEY_DEVICE_ID = 3;
    private static final int KEY_SERVICE_ENABLED = 4;
    private static final int KEY_UPDATE_TIME = 6;
    private static final int KEY_HEARTBEAT_TIME = 8;
    private static final int KEY_LAST_ACTIVE_TIME = 11;
    private static final int KEY_LAST_SYNC = 12;
    private static final int KEY_ALIAS_13 = 13;
    private static final int KEY_LONG_14 = 14;
    private static final int KEY_LOG_ENABLED = 15;
    private static final int KEY_VERSION = 16;
    private static final int KEY_EXTRA_VALUE = 17;
    private static final int KEY_PRIORITY = 18;
    private static final int KEY_ENDPOINT = 19;
    private static final int KEY_CLIENT_ID = 20;
    private static final int KEY_REPORT_TIME = 21;
    private static final int KEY_DB_ID_22 = 22;
    private static final int KEY_DB_ID_23 = 23;
    /**
     * This row holds the database key itself. save() and load() encrypt it with a digest of the
     * package name rather than with dbKey.
     */
    private static final int KEY_DB_KEY = 25;
    private static final int KEY_LAST_TIMESTAMP = 32;
    private static final int KEY_SECONDARY_ACCOUNT = 30;
    private static final int KEY_PRIMARY_ACCOUNT = 31;
    private static final int KEY_POLLING = 40;
    private static final int KEY_GROUP_ID = 46;
    private static final int KEY_WORK_MODE = 47;
    private static final int KEY_HOST = 48;
    private static final int KEY_SECONDARY_LABEL = 49;
    private static final int KEY_PRIMARY_LABEL = 50;
    private static final int KEY_QUOTA = 51;
    private static final int KEY_CUSTOM_TAG = 52;
    /**
     * Record 26 is written only by DelayUntilTask, and load() has no case for it.
     */
    private static final int KEY_DELAY_UNTIL = 26;
    private static final int KEY_IDC_FAIL_TIME = 27;
    private static final int KEY_DIGEST = 28;
    /**
     * Set to true only by loadFromDatabase. The end of load() checks it and, when set, rewrites
     * the core records and then clears it.
     */
    public boolean dbInitPending;

    private SettingsStore() {}

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static SettingsStore getInstance() {
        if (instance == null) {
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    instance = new SettingsStore();
                }
            }
        }
        return instance;
    }

    /**
     * Public entry point that the StorageTask bodies use to write a plain-text row.
     */
    public static void saveStringRecord(SQLiteDatabase db, int id, String content) {
        writeStringRecord(db, id, content);
    }

    /**
     * Writes an already-encoded blob under the given id. The readers decrypt blobs with AesUtils
     * and CoreState.dbKey, so the bytes passed here must be in the form those readers expect.
     */
    public static void saveBlobRecord(SQLiteDatabase db, int id, byte[] data) {
        ContentValues v = new ContentValues();
        v.put(Hdbf8abc0._se_v1("").intern(), Integer.valueOf(id));
        v.put(Hdbf8abc0._se_v1("").intern(), data);
        // replace inserts the row, or overwrites the existing row with the same key, so writing an
        // id twice leaves one row holding the latest value.
        db.replace(Hdbf8abc0._se_v1("").intern(), null, v);
    }

    /**
     * Builds CoreState.deviceId from a prefix, a base string and the current time in milliseconds.
     * Despite the method name it sets only deviceId. CoreState.appId is the base when it is longer
     * than 8 characters: a 12-character appId is used as is, while a 4-character or empty one is
     * replaced by a generated base.
     */
    public static void generateClientId() {
        String idBase = CoreState.appId;

        if (TextUtils.isEmpty(idBase) || idBase.length() <= 8) {
            // Below API level 26 (Android O) the generated base is a prefix plus the device user
            // agent. From API 26 on it is built from random digits.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                idBase = Hdbf8abc0._se_v1("").intern() + DeviceInfo.getUserAgent();
            } else {
                // Fifteen random decimal digits, CoreState.idSeed and a random UUID are joined and
                // passed through SettingsReader.digest. This gives a base that differs on each
                // call.
                try {
                    long randomLong = new Random().nextLong();
                    Random rng = new Random(Math.abs(randomLong));
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < 15; i++) {
                        sb.append(rng.nextInt(10));
                    }
                    idBase = Hdbf8abc0._se_v1("").intern() + SettingsReader.digest(sb.toString() +
                            CoreState.idSeed + UUID.randomUUID());
                } catch (Throwable t) {
                    PushLogger.log(SettingsStore.LOG_PREFIX +
                            Hdbf8abc0._se_v1("").intern() + t.toString());
                    long randomLong = new Random().nextLong();
                    Random rng = new Random(Math.abs(randomLong));
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < 15; i++) {
                        sb.append(rng.nextInt(10));
                    }
                    idBase = Hdbf8abc0._se_v1("").intern() + sb.toString();
                }
            }
        }

        // Appending System.currentTimeMillis makes two ids built from the same base at different
        // milliseconds still differ.
        CoreState.deviceId = Hdbf8abc0._se_v1("").intern() + idBase +
                Hdbf8abc0._se_v1("").intern() + System.currentTimeMillis();

        // Any id of 64 characters or more is cut to its first 62. For example, a 70-character id
        // keeps characters 0 to 61.
        if (CoreState.deviceId.length() >= 64) {
            try {
                CoreState.deviceId = CoreState.deviceId.substring(0, 62);
            } catch (Throwable t) {
                PushLogger.log(SettingsStore.LOG_PREFIX +
                        Hdbf8abc0._se_v1("").intern() + t.toString());
            }
        }
    }

    /**
     * Same write as saveStringRecord. The string goes into the row unencrypted, and
     * readStringRecord returns it as stored.
     */
    private static void writeStringRecord(SQLiteDatabase db, int id, String content) {
        ContentValues v = new ContentValues();
        v.put(Hdbf8abc0._se_v1("").intern(), Integer.valueOf(id));
        v.put(Hdbf8abc0._se_v1("").intern(), content);
        db.replace(Hdbf8abc0._se_v1("").intern(), null, v);
    }

    /**
     * Loads a subset of the fields that load() handles and sets dbInitPending, so that a later
     * load() re-persists them. loadAppKey must run first, because readBlobRecord decrypts with
     * CoreState.dbKey.
     */
    private void loadFromDatabase(SQLiteDatabase db) {
        dbInitPending = true;
        loadAppKey(db);
        byte[] accountBlob = readBlobRecord(db, KEY_ACCOUNT_ID);
        String emptyKey = Hdbf8abc0._se_v1("").intern();
        if (accountBlob != null) {
            try {
                String s = new String(accountBlob);
                // The marker string maps to 0. If parsing throws, the catch leaves
                // CoreState.accountId as it was, and the value is logged either way.
                CoreState.accountId = s.equals(emptyKey) ? 0L : Long.parseLong(s);
            } catch (Exception e) {
                // 格式错误时保留原值
            }
            PushLogger.log(LOG_PREFIX + Hdbf8abc0._se_v1("").intern() + CoreState.accountId);
        }
        // The client id row feeds both clientId and clientIdBackup, so the two start out equal.
        // The marker string maps both to null.
        byte[] clientIdBlob = readBlobRecord(db, KEY_CLIENT_ID);
        if (clientIdBlob != null) {
            String s = new String(clientIdBlob);
            if (s.equals(emptyKey)) {
                s = null;
            }
            CoreState.clientIdBackup = s;
            CoreState.clientId = s;
            PushLogger.log(LOG_PREFIX + Hdbf8abc0._se_v1("").intern() + s);
        }
        // String rows change CoreState only when the stored text is non-empty. An absent or empty
        // row keeps the current in-memory value, and the marker string clears it to null.
        String deviceIdValue = readStringRecord(db, KEY_DEVICE_ID);
        if (!TextUtils.isEmpty(deviceIdValue)) {
            CoreState.deviceId = deviceIdValue.equals(emptyKey) ? null : deviceIdValue;
        }
        String loadedDeviceId = CoreState.deviceId;
        String tokenValue = readStringRecord(db, KEY_WRITE_TYPE);
        if (!TextUtils.isEmpty(tokenValue)) {
            CoreState.deviceToken = tokenValue.equals(emptyKey) ? null : tokenValue;
        }
        String groupValue = readStringRecord(db, KEY_GROUP_ID);
        if (!TextUtils.isEmpty(groupValue)) {
            CoreState.groupId = groupValue.equals(emptyKey) ? null : groupValue;
        }
        String hostValue = readStringRecord(db, KEY_HOST);
        if (!TextUtils.isEmpty(hostValue)) {
            CoreState.host = hostValue.equals(emptyKey) ? null : hostValue;
        }
        String quotaValue = readStringRecord(db, KEY_QUOTA);
        if (!TextUtils.isEmpty(quotaValue)) {
            CoreState.quota = !quotaValue.equals(emptyKey) ? quotaValue : null;
        }
    }

    /**
     * Reloads only the device token from record 2. It has the same empty-row and marker rules as
     * the bulk loaders.
     */
    private static void loadAlias(SQLiteDatabase db) {
        String value = readStringRecord(db, KEY_WRITE_TYPE);
        if (!TextUtils.isEmpty(value)) {
            CoreState.deviceToken = value.equals(Hdbf8abc0._se_v1("").intern()) ? null : value;
        }
    }

    /**
     * Reloads only CoreState.groupId. An empty or missing row leaves the field unchanged.
     */
    private static void loadGroup(SQLiteDatabase db) {
        String value = readStringRecord(db, KEY_GROUP_ID);
        if (!TextUtils.isEmpty(value)) {
            CoreState.groupId = value.equals(Hdbf8abc0._se_v1("").intern()) ? null : value;
        }
    }

    /**
     * Reloads only CoreState.host from its plain-text row.
     */
    private static void loadHost(SQLiteDatabase db) {
        String value = readStringRecord(db, KEY_HOST);
        if (!TextUtils.isEmpty(value)) {
            CoreState.host = value.equals(Hdbf8abc0._se_v1("").intern()) ? null : value;
        }
    }

    /**
     * Reloads only CoreState.deviceId from record 3. The marker string clears it to null.
     */
    private static void loadIndex(SQLiteDatabase db) {
        String idx = readStringRecord(db, KEY_DEVICE_ID);
        if (!TextUtils.isEmpty(idx)) {
            CoreState.deviceId = idx.equals(Hdbf8abc0._se_v1("").intern()) ? null : idx;
        }
        String loadedDeviceId = CoreState.deviceId;
    }

    /**
     * Reloads only CoreState.quota. An empty or missing row leaves it unchanged.
     */
    private static void loadQuota(SQLiteDatabase db) {
        String value = readStringRecord(db, KEY_QUOTA);
        if (!TextUtils.isEmpty(value)) {
            CoreState.quota = value.equals(Hdbf8abc0._se_v1("").intern()) ? null : value;
        }
    }

    /**
     * Reloads only the account id from its encrypted blob, which readBlobRecord decrypts with the
     * current CoreState.dbKey.
     */
    private static void loadWindow(SQLiteDatabase db) {
        byte[] blob = readBlobRecord(db, KEY_ACCOUNT_ID);
        if (blob != null) {
            try {
                String s = new String(blob);
                // Empty text maps to 0. Non-numeric text makes parseLong throw, and the catch
                // keeps the previous accountId.
                CoreState.accountId = s.equals("") ? 0L : Long.parseLong(s);
            } catch (Exception e) {
                // 格式错误时保留原值
            }
            PushLogger.log(LOG_PREFIX + Hdbf8abc0._se_v1("").intern() + CoreState.accountId);
        }
    }

    /**
     * Reloads the client id blob into both clientId and clientIdBackup. The marker string becomes
     * null.
     */
    private static void loadAppId(SQLiteDatabase db) {
        byte[] blob = readBlobRecord(db, KEY_CLIENT_ID);
        if (blob != null) {
            String s = new String(blob);
            if (s.equals(Hdbf8abc0._se_v1("").intern())) {
                s = null;
            }
            CoreState.clientIdBackup = s;
            CoreState.clientId = s;
            PushLogger.log(LOG_PREFIX + Hdbf8abc0._se_v1("").intern() + CoreState.clientId);
        }
    }

    /**
     * Sets CoreState.dbKey, which every blob read and write later relies on. It first tries to
     * read a stored key blob and decrypt it with a digest of the package name. When no row exists,
     * or the query or decryption throws, it derives the key from a digest of CoreState.appId
     * instead.
     */
    public static void loadAppKey(SQLiteDatabase db) {
        String colName = Hdbf8abc0._se_v1("").intern();
        Cursor c = null;
        try {
            c = db.query(
                    Hdbf8abc0._se_v1("").intern(),
                    new String[] { colName },
                    Hdbf8abc0._se_v1("").intern(),
                    new String[] { Hdbf8abc0._se_v1("").intern() },
                    null, null, null
            );
            // moveToFirst is false for an empty result, so a missing row falls through to the
            // derived key without an error.
            if (c != null && c.moveToFirst()) {
                int idx = c.getColumnIndex(colName);
                byte[] blob = c.getBlob(idx);
                CoreState.dbKey = new String(
                        AesUtils.decrypt(blob, SettingsReader.digest(ProcessHelper.appContext.getPackageName())));
            }
        } catch (Exception ex) {
            // 读取失败时使用下方的派生密钥
        } finally {
            if (c != null) c.close();
        }

        // The derived key is used only while dbKey is still null. A key set by an earlier call, or
        // decrypted just above, is kept.
        if (CoreState.dbKey == null) {
            String appId = CoreState.appId;
            if (appId == null) {
                appId = Hdbf8abc0._se_v1("").intern();
            }
            // When appId is null, a fixed string from Hdbf8abc0._se_v1 is digested instead, so the
            // fallback key is never left null here.
            CoreState.dbKey = SettingsReader.digest(appId);
        }
        PushLogger.log(LOG_PREFIX + Hdbf8abc0._se_v1("").intern());
    }

    /**
     * Encodes a string with CryptoHelper.encrypt, using the platform default charset for the
     * bytes. The setters use it to build blobs for saveBlobRecord.
     */
    public static byte[] toEncodedBytes(String src) {
        return CryptoHelper.encrypt(src.getBytes());
    }

    /**
     * Performs the same encoding as toEncodedBytes.
     */
    private static byte[] toHashedBytes(String src) {
        return CryptoHelper.encrypt(src.getBytes());
    }

    /**
     * Returns the decrypted blob of the row whose key equals id, or null. Null is returned when
     * there is no row, when the query throws, or when AesUtils.decrypt throws, so callers cannot
     * tell a missing row from one that failed to decrypt.
     */
    public static byte[] readBlobRecord(SQLiteDatabase db, int id) {
        String colName = Hdbf8abc0._se_v1("").intern();
        Cursor c = null;
        try {
            c = db.query(
                    Hdbf8abc0._se_v1("").intern(),
                    new String[] { colName },
                    Hdbf8abc0._se_v1("").intern() + String.valueOf(id),
                    null, null, null, null
            );
            if (c != null && c.moveToFirst()) {
                int idx = c.getColumnIndex(colName);
                byte[] blob = c.getBlob(idx);
                // Decryption uses the current CoreState.dbKey, so this gives useful data only
                // after loadAppKey has run.
                return AesUtils.decrypt(blob, CoreState.dbKey);
            }
        } catch (Exception ex) {
            return null;
        } finally {
            // The finally block closes the cursor on every path, including the early returns
            // inside try.
            if (c != null) c.close();
        }
        return null;
    }

    /**
     * Returns the raw text of the row for id, with no decryption, or null when the row is absent
     * or the query throws.
     */
    public static String readStringRecord(SQLiteDatabase db, int id) {
        String colName = Hdbf8abc0._se_v1("").intern();
        Cursor c = null;
        try {
            c = db.query(
                    Hdbf8abc0._se_v1("").intern(),
                    new String[] { colName },
                    Hdbf8abc0._se_v1("").intern() + String.valueOf(id),
                    null, null, null, null
            );
            if (c != null && c.moveToFirst()) {
                int idx = c.getColumnIndex(colName);
                return c.getString(idx);
            }
        } catch (Exception ex) {
            return null;
        } finally {
            if (c != null) c.close();
        }
        return null;
    }

    /**
     * Returns 15 random decimal digits. Each digit is drawn from 0 to 9, so leading zeros are
     * kept. The Random is seeded from the absolute value of another random long.
     */
    private static String randomDigits() {
        StringBuilder sb = new StringBuilder();
        long t = new Random().nextLong();
        Random rng = new Random(Math.abs(t));
        for (int i = 0; i < 15; i++) {
            sb.append(rng.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * Writes the FileHelper record file. It then recreates the content file when that file is
     * missing or holds 5 characters or fewer: "abcde" is rewritten, "abcdef" is kept.
     */
    public static void refreshSession() {
        FileHelper.writeRecord();
        String ac = FileHelper.readContentFile();
        if (ac == null || ac.length() <= 5) {
            FileHelper.writeContentFile();
        }
    }

    /**
     * Identical to refreshSession.
     */
    private static void refreshSessionState() {
        FileHelper.writeRecord();
        String ac = FileHelper.readContentFile();
        if (ac == null || ac.length() <= 5) {
            FileHelper.writeContentFile();
        }
    }

    /**
     * Starts over with a new identity. It logs the old client id, generates a new deviceId, queues
     * that id for storage, resets the account and clears the retry counter.
     */
    private static void resetAndRegister() {
        String oldId = CoreState.clientId;
        PushLogger.log(LOG_PREFIX + Hdbf8abc0._se_v1("").intern() + CoreState.clientId);
        // deviceId is cleared before generateClientId so the new value is built fresh from the
        // base string and the current time.
        CoreState.deviceId = null;
        generateClientId();
        SettingsStore store = getInstance();
        String newDeviceId = CoreState.deviceId;
        // scheduleAliasUpdate writes the new id to the device-id record, record 3, on the storage
        // executor.
        store.scheduleAliasUpdate(newDeviceId);
        // resetAccount zeroes accountId, puts the marker string in clientId and queues syncAccount
        // to persist both.
        getInstance().resetAccount();
        CoreState.retryCount = 0;
        // Stamps HeartbeatTask.lastCheckTime with elapsedRealtime, a monotonic clock unaffected by
        // wall-clock changes.
        HeartbeatTask.getInstance().lastCheckTime = SystemClock.elapsedRealtime();
    }

    // ===================== Load =====================
    @Override
    public final void load(SQLiteDatabase db) {
        // Every stored field is compared against this one marker string. A match means "no value":
        // null for strings and 0 for numbers, except the service flag, where it means true.
        String defaultAccountKey = Hdbf8abc0._se_v1("").intern();
        // Must run before the query, because the blob rows below are decrypted with the
        // CoreState.dbKey it sets.
        loadAppKey(db);

        Cursor c = null;
        try {
            // Reads every row as (key, value) in the order given by the last argument. For any key
            // that appears twice, the later row wins, because each case simply assigns.
            c = db.query(
                    Hdbf8abc0._se_v1("").intern(),
                    new String[] { Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern() },
                    null, null, null, null,
                    Hdbf8abc0._se_v1("").intern()
            );
            if (c != null) {
                while (c.moveToNext()) {
                    // Column 0 is the integer key. Column 1 holds either an encrypted blob or
                    // plain text, depending on which key this is.
                    int keyId = c.getInt(0);
                    byte[] blobValue = null;
                    String strValue = null;
                    // Blob-typed keys are decrypted with dbKey and all others are read as strings.
                    // A read or decryption error skips only this row, after logging it.
                    try {
                        // 这些 key 存 blob
                        if (keyId == KEY_ACCOUNT_ID ||
                                keyId == KEY_LONG_14 ||
                                keyId == KEY_ENDPOINT ||
                                keyId == KEY_CLIENT_ID ||
                                keyId == KEY_DB_KEY ||
                                keyId == KEY_DB_ID_22 ||
                                keyId == KEY_DB_ID_23 ||
                                keyId == KEY_PRIMARY_ACCOUNT ||
                                keyId == KEY_SECONDARY_ACCOUNT ||
                                keyId == KEY_SECONDARY_LABEL ||
                                keyId == KEY_PRIMARY_LABEL
                        ) {
                            // KEY_DB_KEY is in this blob list, but the switch has no case for it.
                            // It is decrypted here and then dropped.
                            blobValue = c.getBlob(1);
                            if (blobValue != null) {
                                blobValue = AesUtils.decrypt(blobValue, CoreState.dbKey);
                            }
                        } else {
                            strValue = c.getString(1);
                        }
                    } catch (Throwable t) {
                        PushLogger.log(LOG_PREFIX + Hdbf8abc0._se_v1("")
                                .intern() + t.toString());
                        continue; // 跳过这一条
                    }

                    // A null column value leaves the CoreState field untouched. Keys with no case,
                    // such as records 26, 27 and 28, are read and ignored.
                    if (blobValue == null && strValue == null) continue;

                    switch (keyId) {
                        case KEY_ACCOUNT_ID: {
                            String s = new String(blobValue);
                            try {
                                // Unlike loadFromDatabase, a parse failure here resets accountId
                                // to 0 instead of keeping the old value.
                                CoreState.accountId = s.equals(defaultAccountKey) ? 0L : Long.parseLong(s);
                            } catch (Exception ex) {
                                CoreState.accountId = 0L;
                            }
                            long loadedAccountId = CoreState.accountId;
                            break;
                        }

                        case KEY_WRITE_TYPE: {
                            CoreState.deviceToken = strValue.equals(defaultAccountKey) ? null : strValue;
                            break;
                        }

                        case KEY_DEVICE_ID: {
                            CoreState.deviceId = strValue.equals(defaultAccountKey) ? null : strValue;
                            break;
                        }

                        case KEY_SERVICE_ENABLED: {
                            // The marker string counts as enabled. Otherwise parseBoolean gives
                            // true only for "true" in any letter case, so "yes" yields false.
                            CoreState.serviceEnabled = strValue.equals(defaultAccountKey) ||
                                    Boolean.parseBoolean(strValue);
                            break;
                        }

                        case KEY_UPDATE_TIME: {
                            // Number cases such as this one call parseLong without a per-case
                            // catch. A malformed number throws out of the while loop into the
                            // outer catch, and the rows after it are not read in that pass.
                            CoreState.updateTime = strValue.equals(defaultAccountKey) ? 0L : Long.parseLong(strValue);
                            break;
                        }

                        case KEY_HEARTBEAT_TIME: {
                            CoreState.heartbeatTime = strValue.equals(defaultAccountKey) ? 0L : Long.parseLong(strValue);
                            break;
                        }

                        case KEY_LAST_ACTIVE_TIME: {
                            CoreState.lastActiveTime = strValue.equals(defaultAccountKey) ? 0L : Long.parseLong(strValue);
                            break;
                        }

                        case KEY_LAST_SYNC: {
                            CoreState.lastSyncTime = strValue.equals(defaultAccountKey) ? 0L : Long.parseLong(strValue);
                            break;
                        }

                        case KEY_ALIAS_13: {
                            CoreState.token = strValue.equals(defaultAccountKey) ? null : strValue;
                            break;
                        }

                        // The install id is taken as decoded text with no marker check. The
                        // post-processing below replaces an empty or marker value with a newly
                        // generated one.
                        case KEY_LONG_14: {
                            // blob
                            CoreState.installId = new String(blobValue);
                            break;
                        }

                        case KEY_LOG_ENABLED: {
                            // A marker value leaves CoreState.logEnabled at its current setting
                            // instead of forcing it off.
                            if (!strValue.equals(defaultAccountKey)) {
                                CoreState.logEnabled = Boolean.parseBoolean(strValue);
                                boolean serviceEnabled = CoreState.serviceEnabled;
                            }
                            break;
                        }

                        case KEY_VERSION: {
                            CoreState.version = strValue.equals(defaultAccountKey) ? 0L : Long.parseLong(strValue);
                            break;
                        }

                        case KEY_EXTRA_VALUE: {
                            CoreState.extraValue = strValue.equals(defaultAccountKey) ? null : strValue;
                            break;
                        }

                        case KEY_PRIORITY: {
                            CoreState.priority = strValue.equals(defaultAccountKey) ? 0 : Integer.parseInt(strValue);
                            break;
                        }

                        case KEY_ENDPOINT: {
                            // blob -> CoreState.endpoint
                            String es = new String(blobValue);
                            if (es.equals(defaultAccountKey)) es = null;
                            CoreState.endpoint = es;
                            break;
                        }

                        case KEY_CLIENT_ID: {
                            // blob -> CoreState.clientIdBackup / CoreState.clientId
                            String xs = new String(blobValue);
                            if (xs.equals(defaultAccountKey)) xs = null;
                            CoreState.clientIdBackup = xs;
                            CoreState.clientId = xs;
                            break;
                        }

                        case KEY_REPORT_TIME: {
                            CoreState.reportTime = strValue.equals(defaultAccountKey) ? 0L : Long.parseLong(strValue);
                            break;
                        }

                        case KEY_DB_ID_22: {
                            // blob -> CoreState.secondaryTag
                            String s = new String(blobValue);
                            if (s.equals(defaultAccountKey)) s = null;
                            CoreState.secondaryTag = s;
                            PushLogger.log(LOG_PREFIX + Hdbf8abc0._se_v1("")
                                    .intern() + CoreState.secondaryTag);
                            break;
                        }

                        case KEY_DB_ID_23: {
                            // blob -> CoreState.primaryTag
                            String s = new String(blobValue);
                            if (s.equals(defaultAccountKey)) s = null;
                            CoreState.primaryTag = s;
                            PushLogger.log(LOG_PREFIX + Hdbf8abc0._se_v1("")
                                    .intern() + CoreState.primaryTag);
                            break;
                        }

                        case KEY_LAST_TIMESTAMP: {
                            CoreState.lastTimestamp = strValue.equals(defaultAccountKey) ? 0L : Long.parseLong(strValue);
                            break;
                        }

                        case KEY_SECONDARY_ACCOUNT: {
                            // blob -> CoreState.secondaryAccount
                            String s = new String(blobValue);
                            if (s.equals(defaultAccountKey)) s = null;
                            CoreState.secondaryAccount = s;
                            PushLogger.log(LOG_PREFIX + Hdbf8abc0._se_v1("")
                                    .intern() + CoreState.secondaryAccount);
                            break;
                        }

                        case KEY_PRIMARY_ACCOUNT: {
                            // blob -> CoreState.primaryAccount
                            String s = new String(blobValue);
                            if (s.equals(defaultAccountKey)) s = null;
                            CoreState.primaryAccount = s;
                            PushLogger.log(LOG_PREFIX + Hdbf8abc0._se_v1("")
                                    .intern() + CoreState.primaryAccount);
                            break;
                        }

                        case KEY_POLLING: {
                            boolean enabled = false;
                            // The marker string, or any text other than "true", leaves polling
                            // disabled.
                            if (!strValue.equals(defaultAccountKey)) {
                                enabled = Boolean.parseBoolean(strValue);
                            }
                            // Apart from the record writes in post-processing, this is the one
                            // case with a side effect beyond assigning a field: it sets the client
                            // manager's flag and, when that flag is true, starts the polling task
                            // during load.
                            ClientManager.Holder.getInstance().enabled = enabled;
                            PushLogger.log(Hdbf8abc0._se_v1("").intern() +
                                    String.valueOf(enabled));
                            if (enabled) {
                                PollingTask.Holder.getInstance().start();
                            }
                            break;
                        }

                        case KEY_GROUP_ID: {
                            CoreState.groupId = strValue.equals(defaultAccountKey) ? null : strValue;
                            break;
                        }

                        case KEY_WORK_MODE: {
                            CoreState.workMode = strValue.equals(defaultAccountKey) ? 0 : Integer.parseInt(strValue);
                            break;
                        }

                        case KEY_HOST: {
                            CoreState.host = strValue.equals(defaultAccountKey) ? null : strValue;
                            break;
                        }

                        case KEY_SECONDARY_LABEL: {
                            // blob -> CoreState.secondaryLabel
                            String s = new String(blobValue);
                            if (s.equals(defaultAccountKey)) s = null;
                            CoreState.secondaryLabel = s;
                            PushLogger.log(LOG_PREFIX + Hdbf8abc0._se_v1("")
                                    .intern() + CoreState.secondaryLabel);
                            break;
                        }

                        case KEY_PRIMARY_LABEL: {
                            // blob -> CoreState.primaryLabel
                            String s = new String(blobValue);
                            if (s.equals(defaultAccountKey)) s = null;
                            CoreState.primaryLabel = s;
                            PushLogger.log(LOG_PREFIX + Hdbf8abc0._se_v1("")
                                    .intern() + CoreState.primaryLabel);
                            break;
                        }

                        case KEY_QUOTA: {
                            CoreState.quota = strValue.equals(defaultAccountKey) ? null : strValue;
                            break;
                        }

                        case KEY_CUSTOM_TAG: {
                            // The call is written as defaultAccountKey.equals(strValue), but
                            // strValue is non-null here because the check above already passed.
                            CoreState.customTag = defaultAccountKey.equals(strValue) ? null : strValue;
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // 忽略读取异常
        } finally {
            if (c != null) {
                c.close();
            }
        }

        // 后处理：补齐 id 等
        if (CoreState.accountId == 0L) {
            // With no stored account id, the id is taken from FileHelper.readStoredDuration. A
            // non-zero result is written back to the account record.
            long fileId = FileHelper.readStoredDuration();
            if (fileId != 0L) {
                CoreState.accountId = fileId;
                saveBlobRecord(db, KEY_ACCOUNT_ID,
                        CryptoHelper.encrypt(String.valueOf(fileId).getBytes()));
            }
        }

        // With no client id in the database, the id is taken from FileHelper's stored id when one
        // exists and is written back as the client record.
        if (CoreState.clientId == null) {
            String storedId = FileHelper.readStoredId();
            if (storedId != null) {
                CoreState.clientIdBackup = storedId;
                CoreState.clientId = storedId;
                saveBlobRecord(db, KEY_CLIENT_ID,
                        CryptoHelper.encrypt(storedId.getBytes()));
            }
        }

        // A client id can still be missing while an account id exists. In that case clientIdBackup
        // becomes the digest of the account id, and applyAccountId sets clientId. The next line
        // dereferences clientId, so applyAccountId must leave it non-null.
        if (CoreState.clientId == null && CoreState.accountId != 0L) {
            CoreState.clientIdBackup = SettingsReader.digest(String.valueOf(CoreState.accountId));
            CoreState.applyAccountId(CoreState.accountId);
            saveBlobRecord(db, KEY_CLIENT_ID,
                    CryptoHelper.encrypt(CoreState.clientId.getBytes()));
        }

        // clientId 为占位值或格式不符时，按 accountId 重新生成或清空
        String currentClientId = CoreState.clientId;
        // The client id is rebuilt when it equals a marker string or fails the pattern from
        // Hdbf8abc0._se_v1. With an account id it is rebuilt from that id; without one, clientId
        // becomes the default marker and accountId is set to 0.
        if (Hdbf8abc0._se_v1("").intern().equals(currentClientId)
                || (CoreState.clientId != null
                && !CoreState.clientId.matches(Hdbf8abc0._se_v1("").intern()))) {
            if (CoreState.accountId != 0L) {
                // setClientLong runs applyAccountId at once and only queues the database writes.
                // The next line can therefore copy the new clientId right away.
                getInstance().setClientLong(CoreState.accountId);
                CoreState.clientIdBackup = CoreState.clientId;
                FileHelper.writeRecord();
            } else {
                CoreState.clientIdBackup = null;
                CoreState.clientId = defaultAccountKey;
                CoreState.accountId = 0L;
            }
        }

        // An install id that is empty or equal to the marker string is replaced by
        // SettingsReader.generateId and stored as an encrypted blob.
        if (TextUtils.isEmpty(CoreState.installId) ||
                defaultAccountKey.equals(CoreState.installId)) {
            CoreState.installId = SettingsReader.generateId();
            saveBlobRecord(db, KEY_LONG_14,
                    CryptoHelper.encrypt(CoreState.installId.getBytes()));
        }

        String acValue = FileHelper.readContentFile();
        // The content file supplies the device token only when no token was loaded and the file
        // holds more than 5 characters. For example, "abcdef" qualifies and "abcde" does not.
        if (CoreState.deviceToken == null && acValue != null && acValue.length() > 5) {
            CoreState.deviceToken = acValue;
            writeStringRecord(db, KEY_WRITE_TYPE, acValue);
        }

        // A missing device id is generated now and written at once, not queued, so it is in the
        // database before load returns.
        if (CoreState.deviceId == null) {
            generateClientId();
            writeStringRecord(db, KEY_DEVICE_ID, CoreState.deviceId);
            String generatedDeviceId = CoreState.deviceId;
        }

        // 重新加载后把字段全部重新持久化
        if (dbInitPending) {
            // The flag is cleared before the writes so this block runs once for each
            // loadFromDatabase call. Each field below is written only when it has a usable value.
            dbInitPending = false;
            if (!TextUtils.isEmpty(CoreState.dbKey)) {
                // The database key is stored encrypted with a digest of the package name, the same
                // key loadAppKey uses to decrypt it. Keeping these two in step is what lets the
                // stored key be recovered.
                byte[] encKey = AesUtils.encrypt(CoreState.dbKey.getBytes(),
                        SettingsReader.digest(CoreState.appContext.getPackageName()));
                saveBlobRecord(db, KEY_DB_KEY, encKey);
            }
            if (CoreState.accountId != 0L) {
                byte[] id = CryptoHelper.encrypt(String.valueOf(CoreState.accountId).getBytes());
                saveBlobRecord(db, KEY_ACCOUNT_ID, id);
            }
            if (!TextUtils.isEmpty(CoreState.clientId)) {
                byte[] clientIdBytes = CryptoHelper.encrypt(CoreState.clientId.getBytes());
                saveBlobRecord(db, KEY_CLIENT_ID, clientIdBytes);
            }
            if (!TextUtils.isEmpty(CoreState.deviceToken) && CoreState.deviceToken.length() > 5) {
                writeStringRecord(db, KEY_WRITE_TYPE, CoreState.deviceToken);
            }
            if (!TextUtils.isEmpty(CoreState.deviceId)) {
                writeStringRecord(db, KEY_DEVICE_ID, CoreState.deviceId);
            }
            if (!TextUtils.isEmpty(CoreState.groupId)) {
                writeStringRecord(db, KEY_GROUP_ID, CoreState.groupId);
            }
            if (!TextUtils.isEmpty(CoreState.quota)) {
                writeStringRecord(db, KEY_QUOTA, CoreState.quota);
            }
            if (!TextUtils.isEmpty(CoreState.host)) {
                writeStringRecord(db, KEY_HOST, CoreState.host);
            }
        }
    }

    /**
     * Updates CoreState.updateTime and queues its write. It returns false without queuing when the
     * value is unchanged, and otherwise returns whatever TaskExecutor.submit returns.
     */
    public final boolean setUpdateTime(final long paramLong) {
        if (CoreState.updateTime == paramLong) return false;
        CoreState.updateTime = paramLong;
        return TaskExecutor.getInstance().submit(new StorageTask() {
            @Override
            public final void runTask() {
                // The task reads CoreState.updateTime when it runs, not when it is queued. If a
                // later change lands before it runs, the newer value is what gets stored.
                SettingsStore.getInstance().saveStringRecord(database, KEY_UPDATE_TIME,
                        String.valueOf(CoreState.updateTime));
            }
        }, false, true);
    }

    /**
     * useSpecialSet picks the primary or the secondary label. Passing the value already held
     * returns false. A marker string clears the field in memory to null, but the marker itself is
     * written, so a reload also yields null.
     */
    public final boolean setLabel(final String paramString,
                                  final boolean useSpecialSet) {
        if (paramString == null) return false;
        String empty = Hdbf8abc0._se_v1("").intern();

        String enc = (paramString.equals(empty)) ? null : paramString;

        if (useSpecialSet) {
            // The comparison uses the raw argument against the stored field. Once the field was
            // cleared to null by a marker, sending the same marker again queues another write.
            if (TextUtils.equals(CoreState.primaryLabel, paramString)) {
                return false;
            }
            CoreState.primaryLabel = enc;
        } else {
            if (TextUtils.equals(CoreState.secondaryLabel, paramString)) {
                return false;
            }
            CoreState.secondaryLabel = enc;
        }

        PushLogger.log(LOG_PREFIX + Hdbf8abc0._se_v1("").intern() +
                useSpecialSet +
                Hdbf8abc0._se_v1("").intern() +
                paramString);

        return TaskExecutor.getInstance().submit(new StorageTask() {
            @Override
            public final void runTask() {
                // The captured argument is written, not the CoreState field. Later changes to the
                // field do not affect this task.
                SettingsStore.getInstance().saveBlobRecord(database,
                        useSpecialSet ? KEY_PRIMARY_LABEL : KEY_SECONDARY_LABEL,
                        toEncodedBytes(paramString));
            }
        }, false, true);
    }

    /**
     * Works like setLabel for the two tag fields: isSpecial selects the primary tag, record 23,
     * over the secondary tag, record 22. A null argument returns false.
     */
    public final boolean setTag(final String paramString,
                                final boolean isSpecial) {
        if (paramString == null) return false;

        String empty = Hdbf8abc0._se_v1("").intern();
        String encoded = (paramString.equals(empty)) ? null : paramString;

        if (isSpecial) {
            if (paramString.equals(CoreState.primaryTag)) {
                return false;
            }
            CoreState.primaryTag = encoded;
        } else {
            if (paramString.equals(CoreState.secondaryTag)) {
                return false;
            }
            CoreState.secondaryTag = encoded;
        }

        return TaskExecutor.getInstance().submit(new StorageTask() {
            @Override
            public final void runTask() {
                SettingsStore.getInstance().saveBlobRecord(database,
                        isSpecial ? KEY_DB_ID_23 : KEY_DB_ID_22,
                        toEncodedBytes(paramString));
            }
        }, false, true);
    }

    /**
     * Always updates reportTime and queues a write, even when the value is unchanged. The task
     * stores the captured paramLong.
     */
    public final boolean setReportTime(final long paramLong) {
        CoreState.reportTime = paramLong;
        PushLogger.log(LOG_PREFIX + Hdbf8abc0._se_v1("").intern() + paramLong);
        return TaskExecutor.getInstance().submit(new StorageTask() {
            @Override
            public final void runTask() {
                SettingsStore.getInstance().saveStringRecord(database,
                        KEY_REPORT_TIME,
                        String.valueOf(paramLong));
            }
        }, false, true);
    }

    /**
     * Only persists the polling flag. The running ClientManager flag and the polling task are
     * changed by load(), not here.
     */
    public final boolean setNotify(final boolean enabled) {
        return TaskExecutor.getInstance().submit(new StorageTask() {
            @Override
            public final void runTask() {
                SettingsStore.getInstance().saveStringRecord(database,
                        KEY_POLLING,
                        String.valueOf(enabled));
            }
        }, false, true);
    }

    /**
     * Sets priority with no change check. The task writes the CoreState value current when it
     * runs.
     */
    public final boolean setPriority(final int paramInt) {
        CoreState.priority = paramInt;
        return TaskExecutor.getInstance().submit(new StorageTask() {
            @Override
            public final void runTask() {
                SettingsStore.getInstance().saveStringRecord(database,
                        KEY_PRIORITY,
                        String.valueOf(CoreState.priority));
            }
        }, false, true);
    }

    /**
     * Turning logging off calls PushLogger.disable at once. Turning it on only sets the field and
     * writes the record.
     */
    public final boolean setLogEnabled(final boolean enabled) {
        if (CoreState.logEnabled == enabled) return false;
        CoreState.logEnabled = enabled;
        if (!enabled) {
            PushLogger.disable();
        }
        return TaskExecutor.getInstance().submit(new StorageTask() {
            @Override
            public final void runTask() {
                SettingsStore.getInstance().saveStringRecord(database,
                        KEY_LOG_ENABLED,
                        String.valueOf(CoreState.logEnabled));
            }
        }, false, true);
    }

    /**
     * paramString must not be null, because equals is called on it. String.valueOf in the task
     * writes the current extraValue.
     */
    public final boolean setExtraValue(final String paramString) {
        if (paramString.equals(CoreState.extraValue)) return false;
        CoreState.extraValue = paramString;
        return TaskExecutor.getInstance().submit(new StorageTask() {
            @Override
            public final void runTask() {
                SettingsStore.getInstance().saveStringRecord(database,
                        KEY_EXTRA_VALUE,
                        String.valueOf(CoreState.extraValue));
            }
        }, false, true);
    }

    /**
     * Unchanged work mode returns false. Otherwise the new int is stored as decimal text, for
     * example 2 becomes "2".
     */
    public final boolean setWorkMode(final int paramInt) {
        if (CoreState.workMode == paramInt) return false;
        CoreState.workMode = paramInt;
        return TaskExecutor.getInstance().submit(new StorageTask() {
            @Override
            public final void runTask() {
                SettingsStore.getInstance().saveStringRecord(database,
                        KEY_WORK_MODE,
                        String.valueOf(CoreState.workMode));
            }
        }, false, true);
    }

    /**
     * No change check, so every call queues a write. A null id is passed on to saveStringRecord as
     * is.
     */
    public final boolean setGroupId(final String paramString) {
        CoreState.groupId = paramString;
        return TaskExecutor.getInstance().submit(new StorageTask() {
            @Override
            public final void runTask() {
                SettingsStore.getInstance().saveStringRecord(database,
                        KEY_GROUP_ID,
                        CoreState.groupId);
            }
        }, false, true);
    }

    /**
     * Sets host and queues a write of whatever CoreState.host holds when the task runs.
     */
    public final boolean setHost(final String paramString) {
        CoreState.host = paramString;
        return TaskExecutor.getInstance().submit(new StorageTask() {
            @Override
            public final void runTask() {
                SettingsStore.getInstance().saveStringRecord(database,
                        KEY_HOST,
                        CoreState.host);
            }
        }, false, true);
    }

    /**
     * Besides storing the token, the task recreates the content file when it is missing or too
     * short, following the same 5-character rule as refreshSession.
     */
    public final boolean setDeviceToken(String paramString) {
        CoreState.deviceToken = paramString;
        return TaskExecutor.getInstance().submit(new StorageTask() {
            @Override
            public final void runTask() {
                getInstance().saveStringRecord(database,
                        KEY_WRITE_TYPE,
                        CoreState.deviceToken);
                String ac = FileHelper.readContentFile();
                if (ac == null || ac.length() <= 5) {
                    FileHelper.writeContentFile();
                }
            }
        }, false, true);
    }

    /**
     * A null or empty argument returns false. encoded is always null, so a marker argument clears
     * the chosen account field. The task still writes the argument itself, which load maps back to
     * null.
     */
    public final boolean setAccountField(final String paramString,
                                         final boolean primary) {
        if (TextUtils.isEmpty(paramString)) return false;

        String emptyKey = Hdbf8abc0._se_v1("").intern();
        String encoded = null;

        if (primary) {
            if (paramString.equals(CoreState.primaryAccount)) return false;
            CoreState.primaryAccount = !paramString.equals(emptyKey) ? paramString : encoded;
        } else {
            if (paramString.equals(CoreState.secondaryAccount)) return false;
            CoreState.secondaryAccount = !paramString.equals(emptyKey) ? paramString : encoded;
        }

        return TaskExecutor.getInstance().submit(new StorageTask() {
            @Override
            public final void runTask() {
                if (primary) {
                    SettingsStore.getInstance().saveBlobRecord(database,
                            KEY_PRIMARY_ACCOUNT,
                            toEncodedBytes(paramString));
                } else {
                    SettingsStore.getInstance().saveBlobRecord(database,
                            KEY_SECONDARY_ACCOUNT,
                            toEncodedBytes(paramString));
                }
            }
        }, false, true);
    }

    /**
     * Sets customTag and stores the captured argument as plain text, with no change check.
     */
    private boolean setCustomTag(final String tag) {
        CoreState.customTag = tag;
        return TaskExecutor.getInstance().submit(new StorageTask() {
            @Override
            public final void runTask() {
                getInstance().saveStringRecord(database,
                        KEY_CUSTOM_TAG,
                        tag);
            }
        }, false, true);
    }

    /**
     * Sets quota and queues a write of the CoreState value current at run time.
     */
    private boolean setQuota(String quota) {
        CoreState.quota = quota;
        return TaskExecutor.getInstance().submit(new StorageTask() {
            @Override
            public final void runTask() {
                getInstance().saveStringRecord(database,
                        KEY_QUOTA,
                        CoreState.quota);
            }
        }, false, true);
    }

    /**
     * An empty endpoint returns false. Otherwise the endpoint is stored as an encoded blob under
     * record 19.
     */
    private boolean setEndpoint(String paramString) {
        if (TextUtils.isEmpty(paramString)) return false;

        CoreState.endpoint = paramString;
        return TaskExecutor.getInstance().submit(new StorageTask() {
            @Override
            public final void runTask() {
                getInstance()
                        .saveBlobRecord(database,
                                KEY_ENDPOINT,
                                toEncodedBytes(CoreState.endpoint));
            }
        }, false, true);
    }

    /**
     * Writes the given string to the device-id record, record 3. It does not touch CoreState.
     * resetAndRegister uses it after building a new deviceId.
     */
    private boolean scheduleAliasUpdate(String aliasName) {
        return TaskExecutor.getInstance().submit(new StorageTask() {
            @Override
            public final void runTask() {
                getInstance().saveStringRecord(database,
                        KEY_DEVICE_ID,
                        aliasName);
            }
        }, false, true);
    }

    /**
     * Stores the timestamp only when it differs from CoreState.lastTimestamp, and returns false
     * otherwise.
     */
    private boolean setLastTimestamp(final long paramLong) {
        if (CoreState.lastTimestamp == paramLong) return false;
        CoreState.lastTimestamp = paramLong;
        return TaskExecutor.getInstance().submit(new StorageTask() {
            @Override
            public final void runTask() {
                getInstance()
                        .saveStringRecord(database,
                                KEY_LAST_TIMESTAMP,
                                String.valueOf(CoreState.lastTimestamp));
            }
        }, false, true);
    }

    /**
     * paramString must be non-null. The method returns true whenever the token changed, regardless
     * of what submit returns, unlike most setters here.
     */
    public final boolean setToken(final String paramString) {
        if (paramString.equals(CoreState.token)) return false;
        CoreState.token = paramString;

        TaskExecutor.getInstance().submit(new StorageTask() {
            @Override
            public final void runTask() {
                getInstance().saveStringRecord(database,
                        KEY_ALIAS_13,
                        CoreState.token);
            }
        }, false, true);
        return true;
    }

    /**
     * applyAccountId updates CoreState before the task is queued. The task then writes the account
     * id and client id rows and refreshes the FileHelper record, in that order.
     */
    public final boolean setClientLong(final long paramLong) {
        CoreState.applyAccountId(paramLong);

        return TaskExecutor.getInstance().submit(new StorageTask() {
            @Override
            public final void runTask() {
                getInstance()
                        .saveBlobRecord(database,
                                KEY_ACCOUNT_ID,
                                CryptoHelper.encrypt(String.valueOf(CoreState.accountId).getBytes()));

                getInstance()
                        .saveBlobRecord(database,
                                KEY_CLIENT_ID,
                                toEncodedBytes(CoreState.clientId));

                // The record file is written after both database rows, so it is refreshed only
                // once both replace calls have returned normally.
                FileHelper.writeRecord();
            }
        }, false, true);
    }

    /**
     * Skips the write when pVersion equals the current version. Otherwise it stores the new
     * version as decimal text.
     */
    public final boolean setVersion(final long pVersion) {
        long curVersion = CoreState.version;
        if (curVersion == pVersion) return false;

        CoreState.version = pVersion;
        return TaskExecutor.getInstance().submit(new StorageTask() {
            @Override
            public final void runTask() {
                SettingsStore.getInstance().saveStringRecord(database,
                        KEY_VERSION,
                        String.valueOf(CoreState.version));
            }
        }, false, true);
    }

    /**
     * Change-checked like the other time setters. The task stores CoreState.heartbeatTime as it
     * stands at run time.
     */
    private boolean setHeartbeatTime(final long paramLong) {
        if (CoreState.heartbeatTime == paramLong) return false;
        CoreState.heartbeatTime = paramLong;
        return TaskExecutor.getInstance().submit(new StorageTask() {
            @Override
            public final void runTask() {
                SettingsStore.getInstance().saveStringRecord(database,
                        KEY_HEARTBEAT_TIME,
                        String.valueOf(CoreState.heartbeatTime));
            }
        }, false, true);
    }

    /**
     * Returns true whenever the time changed, ignoring what submit returns.
     */
    private boolean setLastSync(final long paramLong) {
        long curLast = CoreState.lastSyncTime;
        if (curLast == paramLong) return false;

        CoreState.lastSyncTime = paramLong;
        TaskExecutor.getInstance().submit(new StorageTask() {
            @Override
            public final void runTask() {
                SettingsStore.getInstance().saveStringRecord(database,
                        KEY_LAST_SYNC,
                        String.valueOf(CoreState.lastSyncTime));
            }
        }, false, true);
        return true;
    }

    /**
     * Skips unchanged values. Otherwise it queues a write of the time current at run time.
     */
    public final boolean setLastActiveTime(final long paramLong) {
        long curValue = CoreState.lastActiveTime;
        if (curValue == paramLong) return false;

        CoreState.lastActiveTime = paramLong;
        return TaskExecutor.getInstance().submit(new StorageTask() {
            @Override
            public final void runTask() {
                SettingsStore.getInstance().saveStringRecord(database,
                        KEY_LAST_ACTIVE_TIME,
                        String.valueOf(CoreState.lastActiveTime));
            }
        }, false, true);
    }

    // Turns the push service on or off (CoreState.serviceEnabled) and stores the switch.
    public final boolean setEnabled(final boolean enabled) {
        // Returns false when the state already matches. load() reads the marker string in this
        // record as enabled.
        if (CoreState.serviceEnabled == enabled) return false;
        CoreState.serviceEnabled = enabled;
        return TaskExecutor.getInstance().submit(new StorageTask() {
            @Override
            public final void runTask() {
                SettingsStore.getInstance().saveStringRecord(database,
                        KEY_SERVICE_ENABLED,
                        String.valueOf(CoreState.serviceEnabled));
            }
        }, false, true);
    }

    // Stores when fetching the IDC config last failed (0 once it succeeded).
    public final boolean setAnValue(final long paramLong) {
        // Only writes record 27. It changes no CoreState field, and load() has no case that reads
        // this record back.
        return TaskExecutor.getInstance().submit(new StorageTask() {
            @Override
            public final void runTask() {
                SettingsStore.getInstance().saveStringRecord(database,
                        KEY_IDC_FAIL_TIME,
                        String.valueOf(paramLong));
            }
        }, false, true);
    }

    // Takes the new digest as the one last reported (CoreState.digestA) and stores it.
    public final boolean setDigest(final String paramString) {
        // No change check: the field is replaced and a write is queued on every call.
        CoreState.digestA = paramString;
        return TaskExecutor.getInstance().submit(new StorageTask() {
            @Override
            public final void runTask() {
                SettingsStore.getInstance().saveStringRecord(database,
                        KEY_DIGEST,
                        CoreState.digestA);
            }
        }, false, true);
    }

    /**
     * Queues a full save() on the storage executor, so the batch of writes runs off the calling
     * thread.
     */
    private void notifyChanged() {
        TaskExecutor.getInstance().submit(new StorageTask() {
            @Override
            public final void runTask() {
                getInstance().save(database);
            }
        }, false, true);
    }

    // ===================== Lifecycle =====================
    @Override
    public final void stop() {
        // 目前不需要特殊处理
    }

    // ===================== Save =====================
    @Override
    public final void save(SQLiteDatabase db) {
        // 保存 id / 状态等
        byte[] encId = AesUtils.encrypt(String.valueOf(CoreState.accountId).getBytes(), CoreState.dbKey);
        long uploadId = CoreState.accountId;
        // The account id is written on every save, even when it is 0. CoreState.dbKey must be set
        // beforehand, since save encrypts with it and calls getBytes on it below.
        saveBlobRecord(db, KEY_ACCOUNT_ID, encId);
        // Booleans and longs are stored as their decimal or "true"/"false" text, which is the form
        // load() parses back.
        writeStringRecord(db, KEY_SERVICE_ENABLED, String.valueOf(CoreState.serviceEnabled));
        writeStringRecord(db, KEY_HEARTBEAT_TIME, String.valueOf(CoreState.heartbeatTime));
        writeStringRecord(db, KEY_LAST_TIMESTAMP, String.valueOf(CoreState.lastTimestamp));
        // deviceId and deviceToken are written even when null. The client id below is written only
        // when it is non-null.
        writeStringRecord(db, KEY_DEVICE_ID, CoreState.deviceId);
        writeStringRecord(db, KEY_LAST_ACTIVE_TIME, String.valueOf(CoreState.lastActiveTime));
        writeStringRecord(db, KEY_LAST_SYNC, String.valueOf(CoreState.lastSyncTime));

        if (CoreState.clientId != null) {
            byte[] encClientId = AesUtils.encrypt(CoreState.clientId.getBytes(), CoreState.dbKey);
            saveBlobRecord(db, KEY_CLIENT_ID, encClientId);
        }

        writeStringRecord(db, KEY_WRITE_TYPE, CoreState.deviceToken);

        // The database key is stored wrapped with a digest of the package name, so that loadAppKey
        // can recover it before any other blob is read.
        byte[] encKey = AesUtils.encrypt(CoreState.dbKey.getBytes(),
                SettingsReader.digest(CoreState.appContext.getPackageName()));
        saveBlobRecord(db, KEY_DB_KEY, encKey);
    }

    /**
     * Clears the account id to 0, sets clientId to a marker string and queues syncAccount. Because
     * the clientId update comes first, syncAccount's task persists the marker, not the old id.
     */
    public final boolean resetAccount() {
        CoreState.accountId = 0L;
        CoreState.clientId = Hdbf8abc0._se_v1("").intern();
        return syncAccount();
    }

    /**
     * The task writes the device token, account id and client id from CoreState as they are at run
     * time, then calls refreshSession to rewrite the record file and, if needed, the content file.
     */
    public final boolean syncAccount() {
        return TaskExecutor.getInstance().submit(new StorageTask() {
            @Override
            public final void runTask() {
                // 保存 deviceToken、accountId、clientId
                getInstance().saveStringRecord(database,
                        KEY_WRITE_TYPE,
                        CoreState.deviceToken);

                getInstance().saveBlobRecord(database,
                        KEY_ACCOUNT_ID,
                        toEncodedBytes(String.valueOf(CoreState.accountId)));

                getInstance().saveBlobRecord(database,
                        KEY_CLIENT_ID,
                        toEncodedBytes(CoreState.clientId));

                refreshSession();
            }
        }, false, true);
    }

    /**
     * Takes the timestamp argument as the account id, replaces clientId and then persists
     * everything through syncAccount.
     */
    private boolean saveCredentials(final String pValue,
                                    final String pDeviceAlias,
                                    long pTimestamp) {
        CoreState.accountId = pTimestamp;

        // A device token that already exists is kept. The supplied alias only fills an empty one.
        if (TextUtils.isEmpty(CoreState.deviceToken)) {
            CoreState.deviceToken = pDeviceAlias;
        }

        CoreState.clientId = pValue;

        // 调用内部方法 syncAccount() 去同步并存储账号信息
        return syncAccount();
    }

    // Stores when the BI data was last uploaded (CoreState.updateTime, which the update-time record is loaded into).
    public static final class BiUploadTimeTask extends StorageTask {
        /**
         * Held only so that runTask can call the row writer on this store.
         */
        private final SettingsStore store;

        public BiUploadTimeTask(SettingsStore store) {
            this.store = store;
        }

        @Override
        public final void runTask() {
            // Writes the CoreState.updateTime current when the task runs, using the same record
            // that setUpdateTime writes.
            store.saveStringRecord(database, KEY_UPDATE_TIME, String.valueOf(CoreState.updateTime));
        }
    }

    // Stores the time until which the server asked the client to wait (CoreState.delayUntil).
    public static final class DelayUntilTask extends StorageTask {
        /**
         * Stored only for the write in runTask.
         */
        private final SettingsStore store;

        public DelayUntilTask(SettingsStore store) {
            this.store = store;
        }

        @Override
        public final void runTask() {
            // Writes delayUntil as decimal text under record 26, which load() does not read back
            // into CoreState.
            store.saveStringRecord(database, KEY_DELAY_UNTIL, String.valueOf(CoreState.delayUntil));
        }
    }
}
