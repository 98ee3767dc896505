/*
 * Appends log messages in encrypted form to a file named from the package name and the current
 * date. If that file can't be created under the sdcard path, it falls back to the external and
 * then the internal app files directory. Static maps keyed by File let every instance writing the
 * same path share one HandlerThread, one symmetric key and one IV. A key record holding the IV and
 * the public-key-encrypted symmetric key is posted before messages, and each message follows as a
 * record tagged with a digest of that key. All writes run on the per-file handler thread under an
 * exclusive file lock.
 */
package com.getui.gtc.base.log.file;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.log.ILogDestination;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class FileLogDestination implements ILogDestination {
    /**
     * Public, and reassigned by log when it falls back to another directory; fileName keeps the
     * bare name used for those fallbacks.
     */
    public File logFile;
    public String fileName;
    public Context context;
    private SecretKey secretKey;
    private IvParameterSpec iv;

    /**
     * Per-instance copies of the shared map entries for the current logFile, refreshed on every
     * log call.
     */
    private Handler handler;

    /**
     * File equality is by path, so destinations for the same path reuse one thread, key and IV.
     */
    private static Map<File, Handler> handlers = new ConcurrentHashMap<File, Handler>();
    private static Map<File, SecretKey> keys = new ConcurrentHashMap<File, SecretKey>();
    private static Map<File, IvParameterSpec> ivs = new ConcurrentHashMap<File, IvParameterSpec>();

    public FileLogDestination(Context context) {
        this.context = context.getApplicationContext();

        String fileName = context.getPackageName();
        String namePart = Hdbf8abc0._se_v1("").intern();
        String dateFormat = Hdbf8abc0._se_v1("").intern();
        // The date is fixed at construction, so one instance keeps the same file name even after
        // the date changes.
        String date = new SimpleDateFormat(dateFormat, Locale.getDefault()).format(new Date());

        fileName = fileName + namePart + date;
        namePart = Hdbf8abc0._se_v1("").intern();

        this.fileName = fileName + namePart;

        String sdcardPath = GtcProvider.getSdcardPath();
        String logPath = sdcardPath + Hdbf8abc0._se_v1("").intern();

        // Only the path is built here; the directories and file are created lazily in log.
        logFile = new File(logPath, this.fileName);
    }

    @Override
    public void log(int severity, String tag, final String message) {
        // Checked on every call, so a file deleted while the process runs is created again.
        if (!logFile.exists() || !logFile.canWrite()) {
            try {
                logFile.getParentFile().mkdirs();
                logFile.createNewFile();
            } catch (Throwable e) {
            }

            if (!logFile.exists() || !logFile.canWrite()) {
                logFile = new File(context.getExternalFilesDir(null), fileName);

                try {
                    logFile.createNewFile();
                } catch (Throwable e1) {
                }
            }

            if (!logFile.exists() || !logFile.canWrite()) {
                logFile = new File(context.getFilesDir(), fileName);

                try {
                    logFile.createNewFile();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();

                    // If even the internal files dir fails, the message is dropped.
                    return;
                }
            }

            // A handler already existing for this path means its key and IV were set up before,
            // but this file was just created. A fresh key record must therefore come before its
            // messages.
            handler = handlers.get(logFile);

            if (handler != null) {
                writeKeyRecord(logFile);
            }
        }

        handler = handlers.get(logFile);
        secretKey = keys.get(logFile);
        iv = ivs.get(logFile);

        // Double-checked under the class lock, so concurrent first calls on one path create just
        // one thread, key and IV.
        if (handler == null || secretKey == null || iv == null) {
            synchronized (FileLogDestination.class) {
                handler = handlers.get(logFile);

                if (handler == null) {
                    HandlerThread logThread = new HandlerThread(Hdbf8abc0._se_v1("").intern());

                    logThread.start();

                    handler = new Handler(logThread.getLooper());

                    handlers.put(logFile, handler);
                }

                secretKey = keys.get(logFile);

                if (secretKey == null) {
                    try {
                        // A 128-bit key generated once per path and reused for the life of the
                        // process.
                        secretKey = CryptTools.generateKey(Hdbf8abc0._se_v1("").intern(), 128);

                        keys.put(logFile, secretKey);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }

                iv = ivs.get(logFile);

                if (iv == null) {
                    // 16 random bytes form the IV shared by every message encrypted with this key.
                    byte[] ivBytes = new SecureRandom().generateSeed(16);

                    iv = new IvParameterSpec(ivBytes);

                    ivs.put(logFile, iv);
                }
            }

            // Posted on the same handler before the message post below, so the key record lands
            // ahead of the message. A new instance for a path already set up also gets here and
            // writes the same key record again.
            writeKeyRecord(logFile);
        }

        // Captured so the posted task writes to the file chosen now, even if a later call
        // reassigns the field.
        final File logFile = this.logFile;

        handler.post(new Runnable() {
            @Override
            public void run() {
                DataOutputStream dos = null;
                RandomAccessFile raf = null;
                FileLock lock = null;

                try {
                    raf = new RandomAccessFile(logFile, Hdbf8abc0._se_v1("").intern());

                    // Blocks until an exclusive lock on the whole file is held, so records written
                    // from other processes don't interleave.
                    lock = raf.getChannel().lock();

                    if (lock != null && lock.isValid()) {
                        // Writing goes through a separate append stream; raf is only used to hold
                        // the lock.
                        dos = new DataOutputStream(new FileOutputStream(logFile, true));

                        byte[] keyDigest = CryptTools.digest(Hdbf8abc0._se_v1("").intern(), secretKey.getEncoded());

                        // getBytes uses the platform default charset.
                        byte[] bytes = CryptTools.encrypt(Hdbf8abc0._se_v1("").intern(), secretKey, iv, message.getBytes());

                        // Message record layout: the byte 'p', the key digest, a big-endian 4-byte
                        // length, then the ciphertext. A 48-byte ciphertext gives a length field
                        // of 0x00000030.
                        int length = bytes.length;
                        dos.write('p');
                        dos.write(keyDigest);
                        dos.writeInt(length);
                        dos.write(bytes);
                    }
                } catch (Throwable throwable) {
                    // On failure the plaintext message goes to standard output with a prefix.
                    System.out.println(Hdbf8abc0._se_v1("").intern() + message);
                    throwable.printStackTrace();
                } finally {
                    if (dos != null) {
                        try {
                            dos.flush();
                            dos.close();
                        } catch (IOException e) {
                        }
                    }

                    if (lock != null && lock.isValid()) {
                        try {
                            lock.release();
                        } catch (IOException e) {
                        }
                    }

                    if (raf != null) {
                        try {
                            raf.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Appends the key record: a 0x00 byte, the 16 IV bytes, a big-endian 4-byte length, then the
     * symmetric key encrypted with a public key. This gives the file what it needs to decrypt the
     * message records after it. It posts to this.handler, so callers must set that to the path's
     * handler first.
     */
    private void writeKeyRecord(final File logFile) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DataOutputStream dos = null;
                RandomAccessFile raf = null;
                FileLock lock = null;

                try {
                    raf = new RandomAccessFile(logFile, Hdbf8abc0._se_v1("").intern());

                    lock = raf.getChannel().lock();

                    if (lock != null && lock.isValid()) {
                        dos = new DataOutputStream(new FileOutputStream(logFile, true));

                        // The public key is parsed again on every call from constant strings.
                        PublicKey publicKey = CryptTools.parsePublicKey(Hdbf8abc0._se_v1("").intern(),
                                Hdbf8abc0._se_v1("").intern());

                        byte[] encryptedKeys = CryptTools.encrypt(Hdbf8abc0._se_v1("").intern(), publicKey, secretKey.getEncoded());

                        int length = encryptedKeys.length;

                        dos.write(0x00);
                        dos.write(iv.getIV());
                        dos.writeInt(length);
                        dos.write(encryptedKeys);
                    }
                } catch (Throwable throwable) {
                    // the symmetric key is not printed
                    System.out.println(Hdbf8abc0._se_v1("").intern());
                    throwable.printStackTrace();
                } finally {
                    if (dos != null) {
                        try {
                            dos.flush();
                            dos.close();
                        } catch (IOException e) {
                        }
                    }

                    if (lock != null && lock.isValid()) {
                        try {
                            lock.release();
                        } catch (IOException e) {
                        }
                    }

                    if (raf != null) {
                        try {
                            raf.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }

}
