/*
 * Resolves the app's client id and configures the built-in server address lists. initialize reads
 * manifest meta-data to override the address lists and app id, then registers the lists with
 * ServerManager. It then looks for a client id in the cache snapshot, then in an encrypted file.
 * If neither has one, it builds an id from a stored hardware id or a freshly hashed value and asks
 * the server for the final id. The server reply replaces clientId, notifies callbacks registered
 * through addIdCallback when the id changed, clears them, and saves the id to the snapshot and the
 * file.
 */
package com.getui.gtc.encoding;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.http2.ConfigFetcher;
import com.getui.gtc.util.crypto.CipherUtil;
import com.getui.gtc.util.log.CoreLogger;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.store.DbStore;
import com.getui.gtc.store.FileStore;
import com.getui.gtc.store2.cache.CacheManager;
import com.getui.gtc.store2.ConfigSnapshot;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ClientIdManager {

    /**
     * Set from the database, shared preferences or file store when no generated id is cached; once
     * non-empty it is used as the client id seed.
     */
    public static String hardwareId;
    /**
     * Locally generated id, cached in the snapshot so later starts reuse it instead of hashing a
     * new one.
     */
    public static String generatedId;
    public static String appId;
    /**
     * Listeners that receive the id when it is added and again if the server returns a different
     * id; fetchRemoteId clears it after each reply.
     */
    private static final List<GtcIdCallback> callbacks;
    public static String backupAddresses;
    public static String ipConfig;
    public static String dnsConfig;
    public static String ipAddresses;
    public static String domainAddresses;
    /**
     * Volatile because fetchRemoteId's callback may replace it on another thread while readers use
     * it.
     */
    public static volatile String clientId;

    static {
        // Defaults to the package name; the static block calls GtcProvider.context() at class
        // load, so a context must already be available.
        appId = GtcProvider.context().getPackageName();
        callbacks = new ArrayList<>();
        ipConfig = Hdbf8abc0._se_v1("").intern();
        dnsConfig = Hdbf8abc0._se_v1("").intern();
    }

    /**
     * Each address field left null by meta-data makes the split below throw, which selects that
     * list's built-in fallback string.
     */
    public static void initialize() {
        String domainKey = Hdbf8abc0._se_v1("").intern();
        String backupKey = Hdbf8abc0._se_v1("").intern();
        String ipKey = Hdbf8abc0._se_v1("").intern();
        String separator = Hdbf8abc0._se_v1("").intern();
        try {
            // Any failure here, such as the package not being found, is logged below and leaves
            // the static defaults in place.
            ApplicationInfo ai = GtcProvider.context().getPackageManager().getApplicationInfo(GtcProvider.context().getPackageName(), PackageManager.GET_META_DATA);
            // Without meta-data, every address field and appId keep their defaults.
            if (ai.metaData != null) {
                String ips = ai.metaData.getString(Hdbf8abc0._se_v1("").intern());
                if (!TextUtils.isEmpty(ips)) {
                    ipAddresses = ips;
                }

                String dns = ai.metaData.getString(Hdbf8abc0._se_v1("").intern());
                if (!TextUtils.isEmpty(dns)) {
                    domainAddresses = dns;
                }

                String backup = ai.metaData.getString(Hdbf8abc0._se_v1("").intern());
                if (!TextUtils.isEmpty(backup)) {
                    backupAddresses = backup;
                }

                String cfgIp = ai.metaData.getString(Hdbf8abc0._se_v1("").intern());
                if (!TextUtils.isEmpty(cfgIp)) {
                    ipConfig = cfgIp;
                }

                String cfgDns = ai.metaData.getString(Hdbf8abc0._se_v1("").intern());
                if (!TextUtils.isEmpty(cfgDns)) {
                    dnsConfig = cfgDns;
                }

                // the first non-empty of these meta-data keys replaces the package name as app id
                String APP_ID = ai.metaData.getString(Hdbf8abc0._se_v1("").intern());
                if (TextUtils.isEmpty(APP_ID)) {
                    APP_ID = ai.metaData.getString(Hdbf8abc0._se_v1("").intern());
                    if (TextUtils.isEmpty(APP_ID)) {
                        APP_ID = ai.metaData.getString(Hdbf8abc0._se_v1("").intern());
                        if (TextUtils.isEmpty(APP_ID)) {
                            APP_ID = ai.metaData.getString(Hdbf8abc0._se_v1("").intern());
                            if (TextUtils.isEmpty(APP_ID)) {
                                APP_ID = ai.metaData.getString(Hdbf8abc0._se_v1("").intern());
                                if (TextUtils.isEmpty(APP_ID)) {
                                    APP_ID = ai.metaData.getString(Hdbf8abc0._se_v1("").intern());
                                    if (TextUtils.isEmpty(APP_ID)) {
                                        APP_ID = ai.metaData.getString(Hdbf8abc0._se_v1("").intern());
                                        if (TextUtils.isEmpty(APP_ID)) {
                                            APP_ID = ai.metaData.getString(Hdbf8abc0._se_v1("").intern());
                                            if (TextUtils.isEmpty(APP_ID)) {
                                                APP_ID = ai.metaData.getString(Hdbf8abc0._se_v1("").intern());
                                                if (!TextUtils.isEmpty(APP_ID)) {
                                                    appId = APP_ID;
                                                }
                                            } else {
                                                appId = APP_ID;
                                            }
                                        } else {
                                            appId = APP_ID;
                                        }
                                    } else {
                                        appId = APP_ID;
                                    }
                                } else {
                                    appId = APP_ID;
                                }
                            } else {
                                appId = APP_ID;
                            }
                        } else {
                            appId = APP_ID;
                        }
                    } else {
                        appId = APP_ID;
                    }
                } else {
                    appId = APP_ID;
                }
            }
        } catch (Throwable e) {
            CoreLogger.warn(e);
        }

        // each address list falls back to a built-in value when its field is missing
        Map<String, List<String>> ips = new HashMap<String, List<String>>();
        List<String> ipList;
        try {
            // A null ipAddresses throws NullPointerException from split, so the catch switches to
            // the built-in list.
            ipList = Arrays.asList(ipAddresses.split(separator));
        } catch (Throwable e1) {
            try {
                ipList = Arrays.asList(Hdbf8abc0._se_v1("").intern().split(separator));
            } catch (Throwable e2) {
                // If the fallback also fails, an empty list is recorded and the error leaves
                // initialize, so no server map is registered and no client id is resolved.
                ips.put(ipKey, Arrays.asList(new String[0]));
                throw e2;
            }
        }
        ips.put(ipKey, ipList);
        List<String> backupList;
        try {
            backupList = Arrays.asList(backupAddresses.split(separator));
        } catch (Throwable e1) {
            try {
                backupList = Arrays.asList(Hdbf8abc0._se_v1("").intern().split(separator));
            } catch (Throwable e2) {
                ips.put(backupKey, Arrays.asList(new String[0]));
                throw e2;
            }
        }
        ips.put(backupKey, backupList);
        List<String> domainList;
        try {
            domainList = Arrays.asList(domainAddresses.split(separator));
        } catch (Throwable e1) {
            try {
                domainList = Arrays.asList(Hdbf8abc0._se_v1("").intern().split(separator));
            } catch (Throwable e2) {
                ips.put(domainKey, Arrays.asList(new String[0]));
                throw e2;
            }
        }
        ips.put(domainKey, domainList);
        // Registers the three lists under their keys; domain, backup and ip each reach this line
        // only if their own split succeeded.
        ServerManager.addBuildInServerMap(ips);

        ServerManager.updateConfigServerMap();

        // Runs only while no id is held, so repeated calls keep the id already resolved.
        if (TextUtils.isEmpty(clientId)) {
            clientId = CacheManager.getInstance().snapshot.clientIdCache;
            if (TextUtils.isEmpty(clientId)) {
                // The encrypted file is checked only when the snapshot cache is empty.
                clientId = readIdFromFile();

                if (TextUtils.isEmpty(clientId)) {
                    if (TextUtils.isEmpty(generatedId)) {
                        // Reads back the value saved through configSnapshot.save further down, so
                        // a generated id survives restarts.
                        generatedId = CacheManager.getInstance().snapshot.hardwareIdCache;
                    }
                    String newId;
                    if (TextUtils.isEmpty(generatedId)) {
                        if (TextUtils.isEmpty(hardwareId)) {
                            Context context = GtcProvider.context();
                            // Hardware id lookup order: database, then shared preferences, then
                            // the file store.
                            String s = DbStore.readDb(context);
                            if (TextUtils.isEmpty(s)) {
                                SharedPreferences p = context.getSharedPreferences(Hdbf8abc0._se_v1("").intern(), Context.MODE_PRIVATE);
                                s = p.getString(Hdbf8abc0._se_v1("").intern(), null);
                            }
                            hardwareId = TextUtils.isEmpty(s) ? FileStore.readText(context) : s;
                        }

                        if (!TextUtils.isEmpty(hardwareId)) {
                            newId = hardwareId;
                        } else {
                            // No stored hardware id exists, so a new id is built: a fixed prefix,
                            // a hash, and a hex suffix taken from the hash's last character.
                            StringBuilder sb = new StringBuilder();
                            Object id = Hdbf8abc0._se_v1("").intern();
                            sb.append(id);
                            long current = System.currentTimeMillis();
                            String pack = GtcProvider.context().getPackageName();
                            String joiner = Hdbf8abc0._se_v1("").intern();
                            // A random UUID, the current time and the package name, joined and
                            // hashed, make each generated id unique per call.
                            String sign = UUID.randomUUID().toString() + joiner + current + joiner + pack;
                            String hash = CipherUtil.hash(sign);
                            sb.append(hash);
                            // Holds the char code of the hash's last character, for example 'a'
                            // gives 0x61 and a suffix of "61".
                            int last = hash.charAt(hash.length() - 1);
                            // Codes below 16 give a single hex digit, for example 0x0f gives "f",
                            // so an extra string is added first to keep the suffix length fixed.
                            if (last < 0x10) {
                                sb.append(Hdbf8abc0._se_v1("").intern());
                            }
                            sb.append(Integer.toHexString(last));
                            generatedId = sb.toString();
                            ConfigSnapshot configSnapshot = CacheManager.getInstance().snapshot;
                            String created = generatedId;
                            // The in-memory cache field is updated only when the snapshot save
                            // reports success.
                            if (configSnapshot.save(9, created)) {
                                configSnapshot.hardwareIdCache = created;
                            }
                            newId = generatedId;
                        }
                    } else {
                        newId = generatedId;
                    }
                    // The local id is used right away, until the server reply replaces it.
                    clientId = newId;
                    // Only ids built here are sent to the server; ids found in the cache or file
                    // skip this request.
                    fetchRemoteId(newId);
                }
            }
        }
        // Logs the resolved id, which may still be empty if initialize stopped early.
        StringBuilder f = new StringBuilder(Hdbf8abc0._se_v1("").intern());
        f.append(clientId);
        Log.d(Hdbf8abc0._se_v1("").intern(), f.toString());
    }

    /**
     * The callback gets the current id at once, which may be null before initialize, and is kept
     * for a later change from the server. A RemoteException propagates and the callback is not
     * stored.
     */
    public static void addIdCallback(GtcIdCallback callback) throws RemoteException {
        if (null != callback) {
            callback.onSuccess(clientId);
            callbacks.add(callback);
        }
    }

    public static void saveId(String clientId) {
        ReentrantReadWriteLock.WriteLock writeLock = new ReentrantReadWriteLock().writeLock();
        FileOutputStream fileOutputStream = null;

        try {
            // The file is written only when tryLock succeeds; otherwise the id is not saved to the
            // file.
            if (writeLock.tryLock()) {
                File sign = new File(getIdFilePath());
                // If the file is missing and cannot be created, nothing is written.
                if (!sign.exists() && !sign.createNewFile()) {
                    return;
                }

                fileOutputStream = new FileOutputStream(getIdFilePath());
                // Opening without append replaces the file, so it holds only the newest encrypted
                // id.
                fileOutputStream.write(CipherUtil.encrypt(clientId.getBytes(Hdbf8abc0._se_v1("").intern())));
            }
        } catch (Throwable e) {
            CoreLogger.debug(e);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    CoreLogger.debug(e);
                }
            }

            writeLock.unlock();
        }
    }

    /**
     * Returns the shared list itself, so clearing it, as fetchRemoteId does, empties the registry.
     */
    public static List getIdCallbacks() {
        return callbacks;
    }

    /**
     * The reply adopts the server's id, notifies listeners if it differs from the local one,
     * clears them, and saves it.
     */
    private static void fetchRemoteId(final String id) {
        ConfigFetcher.fetchConfigAsync(id, new ConfigFetcher.ConfigCallback() {
            @Override
            public void onResult(String cid) {
                // Replaces the id even when it equals the local one.
                clientId = cid;

                // Listeners already got the local id in addIdCallback, so they are called again
                // only when the server changed it.
                if (!TextUtils.equals(id, cid)) {
                    try {
                        StringBuilder sb = new StringBuilder(Hdbf8abc0._se_v1("").intern());
                        sb.append(clientId);
                        Log.d(Hdbf8abc0._se_v1("").intern(), sb.toString());

                        List callbacks = ClientIdManager.getIdCallbacks();
                        Iterator iterator = callbacks.iterator();

                        while (iterator.hasNext()) {
                            GtcIdCallback next = (GtcIdCallback) iterator.next();
                            next.onSuccess(clientId);
                        }
                    } catch (Throwable e) {
                        CoreLogger.error(e);
                    }
                }
                // Cleared in every case, so listeners never hear of any later change.
                ClientIdManager.getIdCallbacks().clear();
                ConfigSnapshot configSnapshot = CacheManager.getInstance().snapshot;
                String current = clientId;
                if (configSnapshot.save(4, current)) {
                    configSnapshot.clientIdCache = current;
                }
                // The file copy lets readIdFromFile recover the id on a later start when the
                // snapshot cache is empty.
                saveId(clientId);
            }
        });
    }

    /**
     * Returns null when the file is missing or reading or decrypting fails.
     */
    private static String readIdFromFile() {
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        String id = null;
        File file = new File(getIdFilePath());
        if (file.exists()) {
            byte[] buffer = new byte[1024];
            try {
                fis = new FileInputStream(getIdFilePath());
                baos = new ByteArrayOutputStream();

                int length;
                // Reads the whole file in 1024-byte chunks before decrypting, since decryption
                // needs the complete ciphertext.
                while ((length = fis.read(buffer)) != -1)
                    baos.write(buffer, 0, length);

                id = new String(CipherUtil.decrypt(baos.toByteArray()), Hdbf8abc0._se_v1("").intern());
            } catch (Exception e) {
                CoreLogger.debug(e);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e2) {
                        CoreLogger.debug(e2);
                    }
                }
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (Exception th) {
                        CoreLogger.debug(th);
                    }
                }
            }
            return id;
        }
        return id;
    }

    /**
     * Returns null without a context; otherwise the id file sits in a directory under the storage
     * path, named from the package name.
     */
    private static String getIdFilePath() {
        Context context = GtcProvider.context();
        String path = null;
        if (context != null) {
            File file = new File(GtcProvider.getSdcardPath() + Hdbf8abc0._se_v1("").intern());
            // Creates the directory so saveId's createNewFile can succeed.
            if (!file.exists())
                file.mkdirs();
            path = file.getAbsolutePath() + File.separator + context.getPackageName() + Hdbf8abc0._se_v1("").intern();
        }
        return path;
    }
}
