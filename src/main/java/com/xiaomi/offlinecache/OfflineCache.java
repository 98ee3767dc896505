/*
 * Buffers event stats in memory by category, writes them as framed records to numbered files under
 * the app's external files directory, and later reads those files back and sends their payloads.
 * setMessageMap must supply the map before addMessage collects anything. flushAll turns each
 * category's list into an array for saveMessages, which appends it under a file lock, and repeats
 * with whatever saveMessages hands back; then it clears the map. sendCachedFiles has StatsUtils
 * prepare and list the files, locks each one through a companion lock file, parses it with
 * readPayloads, sends the strings and deletes the file. Payloads are encrypted with a key from
 * StatsUtils when the stats config is enabled, and stored as plain bytes otherwise.
 */
package com.xiaomi.offlinecache;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.push.ByteUtils;
import com.xiaomi.push.CryptoUtils;
import com.xiaomi.push.IoUtils;
import com.xiaomi.push.StatsUtils;
import com.xiaomi.push.StringCodec;
import com.xiaomi.stats.manager.StatsManager;
import com.xiaomi.stats.model.BaseStat;
import com.xiaomi.stats.model.EventStat;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class OfflineCache implements EventListener {
    public Context context;
    /**
     * Maps a category string to its pending stats. It stays null until setMessageMap is called,
     * and while it is null addMessage and flushAll do nothing.
     */
    private HashMap<String, ArrayList<BaseStat>> messageMap;

    public OfflineCache(Context context) {
        this.context = context;
    }

    /**
     * Reverses encodePayload. With the config disabled the bytes become a string directly;
     * otherwise they are decrypted with the StatsUtils key and the result is Base64-decoded with
     * flag 2 (no line wraps). Returns null on empty input, a missing or empty key, or any crypto
     * failure, and readPayloads then drops the record.
     */
    private String decodePayload(byte[] data) {
        if (data.length <= 0) {
            return null;
        }
        if (!StatsManager.getInstance(this.context).getConfig().enabled) {
            return StringCodec.fromBytes(data);
        }
        String keyString = StatsUtils.getEncryptKey(this.context);
        if (TextUtils.isEmpty(keyString)) {
            return null;
        }
        byte[] key = StatsUtils.decodeKey(keyString);
        if (key != null && key.length > 0) {
            try {
                return StringCodec.fromBytes(Base64.decode(CryptoUtils.decrypt(key, data), 2));
            } catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException e) {
                Logger.log(e);
            }
        }
        return null;
    }

    // Each record is: 4-byte magic, 4-byte length, payload. Reading stops at the first malformed record.
    private List<String> readPayloads(String path) {
        // Payloads keep file order. A record that decodes to null or an empty string is dropped
        // without ending the read.
        List<String> payloads = new ArrayList<>();
        byte[] header = new byte[4];
        byte[] lengthBytes = new byte[4];
        FileInputStream fileInputStream = null;
        try {
            try {
                fileInputStream = new FileInputStream(new File(path));
                // Each pass consumes one record. End of file before a header, or before a length,
                // ends the loop quietly; a malformed record logs a warning and stops the loop,
                // keeping the payloads gathered so far.
                while (true) {
                    int read = fileInputStream.read(header);
                    if (read == -1) {
                        break;
                    }
                    String message = Hdbf8abc0._se_v1("").intern();
                    // The header must be exactly four bytes and equal the marker constant that
                    // saveMessages writes before every record.
                    if (read != 4 || ByteUtils.bytesToInt(header) != -573785174) {
                        Logger.warn(message);
                    } else {
                        int lengthRead = fileInputStream.read(lengthBytes);
                        if (lengthRead != -1) {
                            if (lengthRead != 4) {
                                message = Hdbf8abc0._se_v1("").intern();
                            } else {
                                int length = ByteUtils.bytesToInt(lengthBytes);
                                // The 1..4096 range is the same limit saveMessages applies, so a
                                // length of 0 or 5000 marks the file as corrupt and stops the
                                // read. A single read must then fill the buffer, or the record is
                                // treated as truncated.
                                if (length > 0 && length <= 4096) {
                                    byte[] content = new byte[length];
                                    if (fileInputStream.read(content) == length) {
                                        String payload = decodePayload(content);
                                        if (!TextUtils.isEmpty(payload)) {
                                            payloads.add(payload);
                                        }
                                        continue;
                                    }
                                    message = Hdbf8abc0._se_v1("").intern();
                                } else {
                                    message = Hdbf8abc0._se_v1("").intern();
                                }
                            }
                            Logger.warn(message);
                        }
                    }
                    break;
                }
            } catch (Exception e) {
                Logger.log(e);
            }
            // An exception is logged and the partial list is still returned, so the caller sends
            // whatever was parsed before the failure.
            return payloads;
        } finally {
            IoUtils.closeQuietly(fileInputStream);
        }
    }

    /**
     * Releases the lock only when it exists and is still valid; the file is closed in either case.
     */
    private static void releaseLock(RandomAccessFile randomAccessFile, FileLock fileLock) {
        if (fileLock != null && fileLock.isValid()) {
            try {
                fileLock.release();
            } catch (IOException e) {
                Logger.log(e);
            }
        }
        IoUtils.closeQuietly(randomAccessFile);
    }

    // Appends the stats to a cache file of their category; returns the stats left unwritten, or null.
    private BaseStat[] saveMessages(BaseStat[] stats) {
        // The caller must pass a non-empty array with a non-null first entry. That entry's
        // category picks the target file for the whole batch, which holds because flushAll groups
        // stats by category.
        BaseStat first = stats[0];
        File externalFilesDir = this.context.getExternalFilesDir(Hdbf8abc0._se_v1("").intern());
        String category = String.valueOf(first.category);
        String filePath = null;
        if (externalFilesDir != null) {
            String prefix = externalFilesDir.getAbsolutePath() + File.separator + category;
            // up to 100 numbered files per category
            for (int i = 0; i < 100; i++) {
                // Candidates are the category prefix with 0 to 99 appended, so category 3 gives
                // names ending in 30, 31 and so on. The first one StatsUtils reports writable is
                // used.
                String candidate = prefix + i;
                if (StatsUtils.isWritable(this.context, candidate)) {
                    filePath = candidate;
                    break;
                }
            }
        }
        // Returns null when there is no directory or no writable file, which flushAll treats as
        // finished, so those stats are not saved.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        BufferedOutputStream outputStream = null;
        RandomAccessFile randomAccessFile = null;
        FileLock fileLock = null;
        try {
            File lockFile = new File(filePath + Hdbf8abc0._se_v1("").intern());
            IoUtils.createFileIfNeeded(lockFile);
            // The lock is taken on a separate companion file and held across the whole batch;
            // lock() blocks until no other holder remains.
            randomAccessFile = new RandomAccessFile(lockFile, Hdbf8abc0._se_v1("").intern());
            fileLock = randomAccessFile.getChannel().lock();
            // Opened in append mode, so records from earlier calls are kept.
            outputStream = new BufferedOutputStream(new FileOutputStream(new File(filePath), true));
            int length = stats.length;
            for (int index = 0; index < length; index++) {
                BaseStat stat = stats[index];
                if (stat != null) {
                    byte[] payload = encodePayload(stat.toJsonString());
                    // Stats that fail to encode, or that encode to more than 4096 bytes, are
                    // skipped with a warning, matching the limit readPayloads accepts.
                    if (payload != null && payload.length > 0 && payload.length <= 4096) {
                        // Writability is checked again before each record, so a file that stops
                        // being writable partway through the batch ends this call.
                        if (!StatsUtils.isWritable(this.context, filePath)) {
                            // hand back the stats not written yet
                            int remaining = stats.length - index;
                            BaseStat[] rest = new BaseStat[remaining];
                            System.arraycopy(stats, index, rest, 0, remaining);
                            return rest;
                        }
                        outputStream.write(ByteUtils.intToBytes(-573785174));
                        outputStream.write(ByteUtils.intToBytes(payload.length));
                        outputStream.write(payload);
                        // Each record is flushed as soon as it is written, so a later failure
                        // leaves only complete records in the file.
                        outputStream.flush();
                    } else {
                        Logger.warn(Hdbf8abc0._se_v1("").intern());
                    }
                }
            }
        } catch (Exception e) {
            // An exception ends the batch, and the stats not yet written are lost because null is
            // returned below.
            Logger.log(Hdbf8abc0._se_v1("").intern(), e);
        } finally {
            IoUtils.closeQuietly(outputStream);
            releaseLock(randomAccessFile, fileLock);
        }
        return null;
    }

    /**
     * With the config enabled, the text is Base64-encoded without wraps and then encrypted, the
     * order decodePayload undoes. Null comes back for empty text, a missing key, a key or data of
     * at most one byte, or an encryption error, and saveMessages then skips that stat.
     */
    private byte[] encodePayload(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        if (!StatsManager.getInstance(this.context).getConfig().enabled) {
            return StringCodec.toBytes(text);
        }
        String keyString = StatsUtils.getEncryptKey(this.context);
        byte[] data = StringCodec.toBytes(text);
        if (!TextUtils.isEmpty(keyString) && data != null && data.length > 1) {
            byte[] key = StatsUtils.decodeKey(keyString);
            if (key != null) {
                try {
                    if (key.length > 1) {
                        return CryptoUtils.encrypt(key, Base64.encode(data, 2));
                    }
                } catch (Exception e) {
                    Logger.log(e);
                    return null;
                }
            }
            return null;
        }
        return null;
    }

    @Override // com.xiaomi.offlinecache.EventListener
    public final void sendCachedFiles() {
        Context context = this.context;
        String source = Hdbf8abc0._se_v1("").intern();
        String target = Hdbf8abc0._se_v1("").intern();
        // Files come from the target listing after StatsUtils.prepareFiles has run with both
        // names. An exception on one file is logged and the loop moves on to the next.
        StatsUtils.prepareFiles(context, source, target);
        File[] files = StatsUtils.listFiles(this.context, target);
        if (files != null && files.length > 0) {
            FileLock fileLock = null;
            RandomAccessFile randomAccessFile = null;
            File lockFile = null;
            for (File file : files) {
                if (file == null) {
                    // A null entry only releases and deletes whatever lock is still held from the
                    // previous file.
                    if (fileLock != null && fileLock.isValid()) {
                        try {
                            fileLock.release();
                        } catch (IOException e) {
                            Logger.log(e);
                        }
                    }
                    IoUtils.closeQuietly(randomAccessFile);
                    if (lockFile != null) {
                        lockFile.delete();
                    }
                    continue;
                }
                try {
                    // files over 5 MB are dropped and only reported
                    if (file.length() > 5242880L) {
                        // A file this large is not parsed. One event naming the file and its
                        // formatted size is sent instead, so a 6 MB file yields one event in place
                        // of its records, and the file is then deleted.
                        Logger.warn(Hdbf8abc0._se_v1("").intern() + file.getName() + Hdbf8abc0._se_v1("").intern() + file.length());
                        String name = file.getName();
                        String size = Formatter.formatFileSize(this.context, file.length());
                        EventStat event = StatsManager.getInstance(this.context).createEvent(Hdbf8abc0._se_v1("").intern() + name + Hdbf8abc0._se_v1("").intern() + size);
                        List<String> payloads = new ArrayList<>();
                        payloads.add(event.toJsonString());
                        sendPayloads(payloads);
                        file.delete();
                    } else {
                        String absolutePath = file.getAbsolutePath();
                        lockFile = new File(absolutePath + Hdbf8abc0._se_v1("").intern());
                        IoUtils.createFileIfNeeded(lockFile);
                        randomAccessFile = new RandomAccessFile(lockFile, Hdbf8abc0._se_v1("").intern());
                        fileLock = randomAccessFile.getChannel().lock();
                        sendPayloads(readPayloads(absolutePath));
                        // The file is deleted after sending even if readPayloads stopped early at
                        // a bad record, so any records after that point are discarded.
                        file.delete();
                    }
                } catch (Exception e) {
                    Logger.log(e);
                } finally {
                    // After each file, including on failure, the lock is released, the handle
                    // closed and the companion lock file deleted.
                    if (fileLock != null && fileLock.isValid()) {
                        try {
                            fileLock.release();
                        } catch (IOException e) {
                            Logger.log(e);
                        }
                    }
                    IoUtils.closeQuietly(randomAccessFile);
                    if (lockFile != null) {
                        lockFile.delete();
                    }
                }
            }
        }
    }

    @Override // com.xiaomi.offlinecache.EventListener
    public final void addMessage(BaseStat baseStat) {
        // Only EventStat instances are collected, and nothing is kept until setMessageMap supplies
        // a map.
        if (!(baseStat instanceof EventStat)) {
            return;
        }
        HashMap<String, ArrayList<BaseStat>> hashMap = this.messageMap;
        if (hashMap == null) {
            return;
        }
        String category = String.valueOf(((EventStat) baseStat).category);
        // The first stat of a category gets a new list; put stores it, and for existing lists it
        // simply replaces the same reference.
        ArrayList<BaseStat> arrayList = hashMap.get(category);
        if (arrayList == null) {
            arrayList = new ArrayList<>();
        }
        arrayList.add(baseStat);
        hashMap.put(category, arrayList);
    }

    @Override // com.xiaomi.offlinecache.EventListener
    public final void setMessageMap(HashMap<String, ArrayList<BaseStat>> hashMap) {
        // Keeps a reference to the caller's map, which flushAll later clears in place.
        this.messageMap = hashMap;
    }

    public void sendPayloads(List<String> list) {
        // Both the cached-file path and the large-file report send through StatsUtils here.
        StatsUtils.sendPayloads(this.context, list);
    }

    @Override // com.xiaomi.offlinecache.EventListener
    public final void flushAll() {
        HashMap<String, ArrayList<BaseStat>> hashMap = this.messageMap;
        if (hashMap == null) {
            return;
        }
        if (hashMap.size() > 0) {
            for (String category : hashMap.keySet()) {
                ArrayList<BaseStat> arrayList = hashMap.get(category);
                if (arrayList != null && arrayList.size() > 0) {
                    int size = arrayList.size();
                    BaseStat[] stats = new BaseStat[size];
                    arrayList.toArray(stats);
                    // A list whose first element is null is logged and not saved.
                    if (size != 0 && stats[0] != null) {
                        // keep saving until every stat of the category is written
                        while (true) {
                            // saveMessages returns the unwritten tail or null. For example, 10
                            // stats with writing stopped at index 7 leave 3 for the next round,
                            // and null ends the loop.
                            stats = saveMessages(stats);
                            if (stats == null || stats.length <= 0 || stats[0] == null) {
                                break;
                            }
                        }
                    } else {
                        Logger.log(Hdbf8abc0._se_v1("").intern());
                    }
                }
            }
        }
        // The map is cleared even for categories that failed to save, so those stats are not
        // retried from memory.
        hashMap.clear();
    }
}
