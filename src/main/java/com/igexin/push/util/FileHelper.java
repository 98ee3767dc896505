/*
 * Persists and reads the push SDK's small on-disk records: an AES-encrypted record at
 * CoreState.recordFilePath, a content file at CoreState.contentFilePath holding
 * CoreState.deviceToken, and an append-only list of millisecond timestamps in the app's files
 * directory. CoreState supplies the paths, the encryptKey and the ids that go into the files.
 * readFileBytes is the reader most other methods go through, and decrypted records are split on a
 * separator and picked apart by index. scheduleRefresh throttles timestamp appends and hands them
 * to a background task or a new thread. The static lock serializes appends, clears and reads of
 * the timestamp file. loadPackageRecords scans a directory for record files that belong to other
 * installed packages.
 */
package com.igexin.push.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.igexin.base.util.IOUtils;
import com.igexin.base.common.crypto.AesUtils;
import com.igexin.b.a.logging.PushLogger;
import com.igexin.uri.codec.TaskExecutor;
import com.igexin.base.codec.SettingsReader;
import com.igexin.push.config.PushSettings;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.ProcessHelper;
import com.igexin.push.core.properties.FileProperties;
import com.igexin.push.task.BackgroundTask;
import com.igexin.sdk.main.SdkInitSwitch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class FileHelper {
    private static final Object lock = new Object(); // 内部记录文件读写锁
    private static final String TAG = "";
    private static final String EMPTY = "";
    private static String cachedRecord = "";

    public static void writeRecord() {

        // Fetches the field separator once so every join below uses the same value.
        String semicolon = Hdbf8abc0._se_v1("").intern();

        FileOutputStream fileOutputStream = null;

        try {
            // FileOutputStream without the append flag truncates, so each call replaces the whole
            // record. The file is created first only so that a failed create can be logged before
            // returning.
            File file = new File(CoreState.recordFilePath);
            if (!file.exists() && !file.createNewFile()) {
                PushLogger.logMessage(Hdbf8abc0._se_v1("").intern() + file.toString() + Hdbf8abc0._se_v1("").intern());
                return;
            }
            fileOutputStream = new FileOutputStream(CoreState.recordFilePath);
            // Layout is prefix, tag and duration run together, then app id, client id and process
            // name joined by the separator. Field positions after a split therefore depend on this
            // order.
            String toWrite = Hdbf8abc0._se_v1("").intern() + CoreState.recordTag + CoreState.duration + semicolon + CoreState.appId
                    + semicolon + CoreState.clientId + semicolon + ProcessHelper.getProcessName(CoreState.appContext);

            // The whole string is encrypted as one block. If encrypt returns null, write throws
            // and the catch below only logs it.
            fileOutputStream.write(AesUtils.encrypt(toWrite.getBytes(), CoreState.encryptKey));

        } catch (Exception e) {
            PushLogger.logMessage(Hdbf8abc0._se_v1("").intern() + e.toString());
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
        }

    }

    public static void saveToInternal(Context context, String content) {
        writeInternalFile(context, content);
    }

    /**
     * Every exception is swallowed, so callers cannot tell whether the bytes reached the file. The
     * append flag chooses between extending the file and replacing it.
     */
    public static void writeBytes(byte[] b, String filename, boolean append) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(new File(filename), append);
            fileOutputStream.write(b);
        } catch (Exception e) {
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static boolean shouldSkipInit(Context context) {
        // Returns true only when the stored boolean property is false and the SdkInitSwitch is
        // also off. If either one is set, init goes ahead.
        return !FileProperties.getInstance().getBoolean(Hdbf8abc0._se_v1("").intern()) && !new SdkInitSwitch(context).isSwitchOn();
    }

    /**
     * Returns null when the file is missing or when a read fails part way, because content is
     * assigned only after the loop finishes. An existing empty file gives a zero-length array.
     */
    public static byte[] readFileBytes(String filePath) {
        File f = new File(filePath);
        if (!f.exists()) {
            PushLogger.logMessage(Hdbf8abc0._se_v1("").intern() + filePath + Hdbf8abc0._se_v1("").intern());
            return null;
        }

        FileInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        byte[] content = null;
        try {
            inputStream = new FileInputStream(filePath);
            outputStream = new ByteArrayOutputStream();
            byte[] cache = new byte[1024];
            int len = -1;
            // Copies the file in 1024-byte chunks until read returns -1 at end of file.
            while ((len = inputStream.read(cache)) != -1) {
                outputStream.write(cache, 0, len);
            }
            content = outputStream.toByteArray();
        } catch (Exception e) {
            PushLogger.logMessage(Hdbf8abc0._se_v1("").intern() + e.toString());
        } finally {
            IOUtils.close(inputStream);
            IOUtils.close(outputStream);
        }
        return content;
    }

    /**
     * Decrypts the record with CoreState.encryptKey and returns its third field. It returns null
     * when the file is missing, when there are fewer than three fields, when the field equals a
     * marker value, or on any exception, such as a null decryption result reaching new String.
     */
    public static String readStoredId() {
        String packagePath = CoreState.recordFilePath;
        String str = null;
        try {
            byte[] result = readFileBytes(packagePath);

            if (result == null) {
                PushLogger.logMessage(Hdbf8abc0._se_v1("").intern());
                return null;
            }

            String id = null;
            String[] arrStr = new String(AesUtils.decrypt(result, CoreState.encryptKey))
                    .split(Hdbf8abc0._se_v1("").intern());

            // With writeRecord's layout and the same separator, index 2 is the client id. Example:
            // four fields give index 2, and two fields leave id null.
            if (arrStr.length > 2) {
                id = arrStr[2];
                if (id != null) {
                    if (id.equals(Hdbf8abc0._se_v1("").intern())) {
                        id = null;
                    }
                }
            }

            str = id;
        } catch (Exception e) {
        }
        PushLogger.logMessage(Hdbf8abc0._se_v1("").intern() + str);
        return str;

    }

    /**
     * @return null：需要if判断
     */
    public static List<JSONObject> loadPackageRecords(String filesDir) {

        // Returns null when the directory is missing or when anything throws. It returns an empty
        // list when listFiles gives null. Otherwise the list holds one object per readable record
        // file from another installed package.
        List<JSONObject> list = new ArrayList<>();
        try {
            File fileDir = new File(filesDir);
            if (!fileDir.exists()) {
                return null;
            }

            File files[] = fileDir.listFiles();
            if (files == null) {
                return list;
            }

            for (int i = 0; i < files.length; i++) {
                File file = files[i];

                if (file == null || !file.isFile()) {
                    continue;
                }

                // A result of -1 (marker absent) or 0 (marker at the start) skips the file, so the
                // name must have text before the marker.
                if (file.getName().indexOf(Hdbf8abc0._se_v1("").intern()) <= 0) {
                    continue;
                }

                if (file.getName().equals(Hdbf8abc0._se_v1("").intern())) {
                    continue;
                }

                if (file.getName().equals(Hdbf8abc0._se_v1("").intern())) {
                    continue;
                }

                if (file.getName().equals(Hdbf8abc0._se_v1("").intern())) {
                    continue;
                }

                if (file.getName().equals(Hdbf8abc0._se_v1("").intern())) {
                    continue;
                }

                file.getName();
                // Drops the last three characters of the file name to get the package name.
                // Example: a ten-character name yields its first seven characters.
                String packageInfo = file.getName().substring(0, file.getName().length() - 3);

                if (!isPackageInstalled(packageInfo)) {
                    continue;
                }

                // Skips the host app's own record so that only other packages are returned.
                if (CoreState.appContext.getPackageName().equals(packageInfo)) {
                    continue;
                }

                //read
                byte[] cache = new byte[1024];
                FileInputStream inputStream = null;
                ByteArrayOutputStream outputStream = null;
                byte[] content = null;
                try {
                    inputStream = new FileInputStream(file);
                    outputStream = new ByteArrayOutputStream();
                    int len = -1;
                    while ((len = inputStream.read(cache)) != -1) {
                        outputStream.write(cache, 0, len);
                    }
                    content = outputStream.toByteArray();
                } catch (Exception e) {
                    PushLogger.logMessage(Hdbf8abc0._se_v1("").intern() + packageInfo + Hdbf8abc0._se_v1("").intern() + e.toString());
                } finally {
                    if (inputStream != null) {
                        // An IOException from either close escapes to the outer catch, which makes
                        // the whole method return null rather than skip this one file.
                        inputStream.close();
                    }

                    if (outputStream != null) {
                        outputStream.close();
                    }
                }
                //end,read

                if (content == null) {
                    PushLogger.logMessage(Hdbf8abc0._se_v1("").intern() + packageInfo + Hdbf8abc0._se_v1("").intern());
                    continue;
                }

                // A null decryption result throws here, and the outer Throwable catch then returns
                // null for the whole scan.
                String[] splits = new String(AesUtils.decrypt(content, CoreState.encryptKey))
                        .split(Hdbf8abc0._se_v1("").intern());

                if (splits.length > 2) {
                    try {
                        JSONObject obj = new JSONObject();
                        // Stores split index 2 and index 1 under two fixed keys. A record with
                        // three or fewer fields is left out of the list.
                        obj.put(Hdbf8abc0._se_v1("").intern(), splits[2]);
                        obj.put(Hdbf8abc0._se_v1("").intern(), splits[1]);
                        list.add(obj);
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Throwable e) {
            return null;
        }
        return list;
    }

    /**
     * Appends the current time to the timestamp file at most once per 1000 ms across calls.
     * Example: with the last record at 10000, a call at 10500 is dropped, while a call at 11000
     * proceeds and sets lastRecordTime to 11000.
     */
    public static void scheduleRefresh(final Context c) {
        if (!PushSettings.recordEnabled) {
            PushLogger.log(Hdbf8abc0._se_v1("").intern());
            return;
        }
        long now = System.currentTimeMillis();
        if (now - CoreState.lastRecordTime < 1000) {
            PushLogger.log(Hdbf8abc0._se_v1("").intern());
            return;
        }
        // The timestamp is updated before the write is queued, so a failed write still counts for
        // the throttle.
        CoreState.lastRecordTime = now;

        // After init the write goes through TaskExecutor; before that a plain thread is started,
        // so the caller never blocks on file IO.
        if (CoreState.initialized.get()) {
            TaskExecutor.getInstance().schedule(new BackgroundTask() {
                @Override
                public final void execute() {
                    saveToInternal(c, String.valueOf(now));
                }
            }, false, true);
        } else {
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    saveToInternal(c, String.valueOf(now));
                }
            }).start();
        }
    }

    /**
     * Does nothing if context or str is null. An empty string truncates the file to zero bytes,
     * and any other string is appended with a terminator after it.
     */
    private static void writeInternalFile(Context context, String str) {
        if (context == null || str == null) {
            return;
        }
        String filename = context.getFilesDir().getPath() + Hdbf8abc0._se_v1("").intern();
        // Shares the lock with readRecentRecords, so a reader never sees a half-written append or
        // clear.
        synchronized (lock) {
            if (str.length() == 0) {
                writeBytes(str.getBytes(), filename, false);
            } else {
                writeBytes((str + Hdbf8abc0._se_v1("").intern()).getBytes(), filename, true);
            }
        }
    }

    /**
     * Reads the content file and decodes it with a named charset. It returns null if the file is
     * missing. If decoding throws, such as on an unsupported charset name, the error is logged and
     * null is returned.
     */
    public static String readContentFile() {

        String prefix = Hdbf8abc0._se_v1("").intern();
        PushLogger.logMessage(prefix + CoreState.contentFilePath);
        String str = null;

        try {
            byte[] result = readFileBytes(CoreState.contentFilePath);

            if (result == null) {
                PushLogger.logMessage(Hdbf8abc0._se_v1("").intern());
                return null;
            }
            str = new String(result, Hdbf8abc0._se_v1("").intern());

            PushLogger.logMessage(Hdbf8abc0._se_v1("").intern() + str);
        } catch (Exception e) {
            PushLogger.logMessage(prefix + e.toString());
        }
        return str;
    }

    /**
     * If getExternalFilesDir returns null, string concatenation yields the text null followed by
     * the suffix instead of throwing.
     */
    public static String getExternalDirPath(Context context) {
        String dirPath = context
                .getExternalFilesDir(Hdbf8abc0._se_v1("").intern()) + Hdbf8abc0._se_v1("").intern();

        return dirPath;
    }

    /**
     * Reads a record from a path built around playSrc and tries candidate keys in list order. The
     * first decryption whose text matches the pattern is split, and its fourth field is returned.
     * It returns null when no key fits, when there are four or fewer fields, when the field equals
     * a marker, or on any exception.
     */
    public static String readFieldFromFile(String playSrc) {
        String packagePath = Hdbf8abc0._se_v1("").intern() + playSrc + Hdbf8abc0._se_v1("").intern();
        String str = null;
        try {
            byte[] result = readFileBytes(packagePath);

            if (result == null) {
                return null;
            }

            String[] arrStr = null;
            List<String> keys = new ArrayList<>();
            String crypt = SettingsReader.digest(Hdbf8abc0._se_v1("").intern());
            String crypt2 = SettingsReader.digest("");
            // The digest of CoreState.keySeed is tried first only when crypt is non-null,
            // encryptKey equals crypt or crypt2, and keySeed is non-empty.
            if (crypt != null && (crypt.equals(CoreState.encryptKey) || CoreState.encryptKey.equals(crypt2)) && !TextUtils.isEmpty(CoreState.keySeed)) {
                keys.add(SettingsReader.digest(CoreState.keySeed));
            }
            keys.add(CoreState.encryptKey); // 加密解密key
            keys.add(crypt2);
            keys.add(SettingsReader.digest(Hdbf8abc0._se_v1("").intern()));
            keys.add(crypt);

            // A MAC-derived key is added last, and only when a MAC address is available.
            String ma = DeviceInfo.getMacAddress();
            if (!TextUtils.isEmpty(ma)) {
                keys.add(SettingsReader.digest(ma));
            }

            String pattern = Hdbf8abc0._se_v1("").intern();
            for (String key : keys) {
                byte[] plain = AesUtils.decrypt(result, key);
                // A null result means this key did not decrypt the data, so the next key is tried.
                if (plain == null) {
                    continue;
                }
                String s = new String(plain);
                // Matching the pattern confirms that the key was the right one. A key that
                // decrypts to text which fails the pattern is passed over like a failure.
                if (Pattern.matches(pattern, s)) {
                    arrStr = s.split(Hdbf8abc0._se_v1("").intern());
                    break;
                }
            }

            String id = null;

            if (arrStr != null) {
                if (arrStr.length > 3) {
                    id = arrStr[3];
                    if (id != null) {
                        if (id.equals(Hdbf8abc0._se_v1("").intern())) {
                            id = null;
                        }
                    }
                }
            }

            str = id;
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * Returns 0 when the file is missing or when decrypting, skipping or parsing throws. The
     * exception is logged, and the value is logged in every case.
     */
    public static long readStoredDuration() {
        String packagePath = CoreState.recordFilePath;
        long duration = 0;
        try {
            byte[] result = readFileBytes(packagePath);
            if (result == null) {
                PushLogger.logMessage(Hdbf8abc0._se_v1("").intern());
                return 0;
            }
            String s = new String(AesUtils.decrypt(result, CoreState.encryptKey));
            // Skips a fixed-length prefix whose length depends on whether the marker appears: 7
            // characters if it does, 20 if it does not. A string shorter than that throws and ends
            // in 0.
            if (s.contains(Hdbf8abc0._se_v1("").intern())) {
                s = s.substring(7);
            } else {
                s = s.substring(20);
            }
            // Parses the digits up to the first separator. Example: if the remainder is 12345
            // followed by the separator, i is 5 and duration is 12345. Without a separator, the
            // whole remainder must parse as a long.
            int i = s.indexOf(Hdbf8abc0._se_v1("").intern());
            if (i >= 0) {
                duration = Long.parseLong(s.substring(0, i));
            } else {
                duration = Long.parseLong(s);
            }
        } catch (Exception e) {
            PushLogger.logMessage(Hdbf8abc0._se_v1("").intern() + e.toString());
        }
        PushLogger.logMessage(Hdbf8abc0._se_v1("").intern() + duration);
        return duration;
    }

    /**
     * Joins the current formatted date, client id, app id, a constant and the given id with a
     * separator, with id as the last field.
     */
    private static String buildRecordLine(String id) {
        String format = Hdbf8abc0._se_v1("").intern();
        String date = new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
        String semicolon = Hdbf8abc0._se_v1("").intern();

        String content = date
                + semicolon + CoreState.clientId
                + semicolon + CoreState.appId
                + semicolon + Hdbf8abc0._se_v1("").intern()
                + semicolon + id;
        return content;
    }

    public static void writeContentFile() {

        String charsetName = Hdbf8abc0._se_v1("").intern();
        // With no device token there is nothing to write, so the file is left untouched.
        if (CoreState.deviceToken == null) {
            return;
        }

        PushLogger.logMessage(Hdbf8abc0._se_v1("").intern() + CoreState.contentFilePath);

        final ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
        final ReentrantReadWriteLock.WriteLock writeLock = readWriteLock.writeLock();

        FileOutputStream fileOutputStream = null;

        try {
            if (writeLock.tryLock()) {
                File file = new File(CoreState.contentFilePath);
                if (!file.exists() && !file.createNewFile()) {
                    PushLogger.logMessage(Hdbf8abc0._se_v1("").intern() + file.toString() + Hdbf8abc0._se_v1("").intern());
                    return;
                }

                // Opens without append, so the token replaces any earlier content rather than
                // adding to it.
                fileOutputStream = new FileOutputStream(CoreState.contentFilePath);

                byte[] recordBytes = CoreState.deviceToken.getBytes(charsetName);

                new String(recordBytes, charsetName);
                fileOutputStream.write(recordBytes);
            }
        } catch (Exception e) {
            PushLogger.logMessage(Hdbf8abc0._se_v1("").intern() + e.toString());
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
            writeLock.unlock();
        }
    }

    /**
     * getPackageInfo throws when the package is unknown, and any exception is treated as not
     * installed.
     */
    private static boolean isPackageInstalled(String packageInfo) {
        try {
            CoreState.appContext.getPackageManager().getPackageInfo(packageInfo, 0);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Delegates to readSecondField.
     */
    private static String readFieldValue(String packagePath) {
        return readSecondField(packagePath);
    }

    /**
     * Returns the second field of the decrypted record. It returns null when the file is missing
     * or the field equals a marker. It returns an empty string when there are fewer than three
     * fields or on any exception, because both str and id start as empty strings.
     */
    private static String readSecondField(String packagePath) {
        String str = "";
        try {
            byte[] result = readFileBytes(packagePath);

            if (result == null) {
                PushLogger.logMessage(Hdbf8abc0._se_v1("").intern());
                return null;
            }

            String id = "";
            String[] arrStr = new String(AesUtils.decrypt(result, CoreState.encryptKey))
                    .split(Hdbf8abc0._se_v1("").intern());

            // Requires more than two fields even though only index 1 is read. Example: a two-field
            // record returns an empty string.
            if (arrStr.length > 2) {
                id = arrStr[1];
                if (id != null) {
                    if (id.equals(Hdbf8abc0._se_v1("").intern())) {
                        id = null;
                    }
                }
            }

            str = id;
        } catch (Exception e) {
        }
        PushLogger.logMessage(Hdbf8abc0._se_v1("").intern() + str);
        return str;
    }

    /**
     * Passing an empty string makes writeInternalFile truncate the timestamp file.
     */
    public static void clearFiles() {
        writeInternalFile(CoreState.appContext, "");
    }

    /**
     * Reads the timestamp file under the lock and turns each stored millisecond value into one
     * line of output. It returns null when the file is missing or empty, when the list is stale,
     * or on any error.
     */
    public static String readRecentRecords() {
        String filename = CoreState.appContext.getFilesDir().getPath() + Hdbf8abc0._se_v1("").intern();
        try {
            byte[] bytes;
            //加读写锁
            synchronized (lock) {
                bytes = readFileBytes(filename);
            }

            if (bytes == null) {
                return null;
            }
            String s = new String(bytes);
            if (TextUtils.isEmpty(s)) {
                return null;
            }

            // Removes a single trailing terminator so that split does not see an empty last entry.
            if (s.endsWith(Hdbf8abc0._se_v1("").intern())) {
                s = s.substring(0, s.length() - 1);
            }

            String[] arrAll = s.split(Hdbf8abc0._se_v1("").intern());
            // Clears the file when it holds more than 300 entries and the first (oldest appended)
            // entry is older than 7 days, which is 604800000 ms. Because of the short-circuit,
            // arrAll[0] is parsed only when the count exceeds 300.
            if (arrAll.length > 300 && System.currentTimeMillis() - Long.parseLong(arrAll[0]) > 7 * 24 * 3600 * 1000) {
                clearFiles();
                return null;
            }
            StringBuilder builder = new StringBuilder();
            for (String str : arrAll) {
                // A non-numeric entry throws here. The catch below then clears the whole file and
                // returns null.
                Date date = new Date(Long.parseLong(str));
                String formatted = new SimpleDateFormat(Hdbf8abc0._se_v1("").intern(), Locale.getDefault()).format(date);
                // Each line starts with the current time, not the stored one. The stored
                // timestamp, formatted, comes last after the client id, the app id and constant
                // fields.
                builder.append(new SimpleDateFormat(Hdbf8abc0._se_v1("").intern(), Locale.getDefault()).format(new Date())
                        + Hdbf8abc0._se_v1("").intern() + CoreState.clientId
                        + Hdbf8abc0._se_v1("").intern() + CoreState.appId
                        + Hdbf8abc0._se_v1("").intern()
                        + Hdbf8abc0._se_v1("").intern()
                        + Hdbf8abc0._se_v1("").intern() + formatted);
                builder.append(Hdbf8abc0._se_v1("").intern());
            }

            if (builder.length() > 0) {
                // Removes the last character, which the loop appended after the final entry.
                builder.deleteCharAt(builder.length() - 1);
            }
            return builder.toString();
        } catch (Throwable e) {
            PushLogger.logMessage(Hdbf8abc0._se_v1("").intern() + e.toString());
            // Any failure wipes the file, so corrupt content does not fail again on every later
            // read.
            clearFiles();
        }
        return null;
    }

    /**
     * XORs each byte of the client id with the byte at the same index of CoreState.xorMask, then
     * stores the result as Base64 in FileProperties. xorMask must be at least as long as the
     * client id, otherwise the index error propagates to the caller. Example: 0x41 XOR 0x0F gives
     * 0x4E.
     */
    public static void persistEncodedConfig() {
        byte[] key = CoreState.clientId.getBytes();
        byte[] rbgKey = new byte[key.length];
        for (int i = 0; i < key.length; i++) {
            rbgKey[i] = (byte) (key[i] ^ CoreState.xorMask[i]);
        }
        FileProperties.getInstance().putValue(Hdbf8abc0._se_v1("").intern(), Base64.encodeToString(rbgKey, Base64.DEFAULT));
    }

    /**
     * Creates the file if it is missing and then deletes it. It returns true unless creation
     * throws, even when delete itself reports failure.
     */
    public static boolean deleteMarkerFile() {

        try {
            File channelSyncFile = new File(Hdbf8abc0._se_v1("").intern());
            if (!channelSyncFile.exists()) {
                channelSyncFile.createNewFile();
            }
            channelSyncFile.delete();
            return true;
        } catch (Throwable e) {
        }

        return false;
    }

}
