/*
 * Handles posted notifications for a push client. It writes into fields of Notification, found by
 * name through reflection, and cancels notifications through the system NotificationManager. It
 * also records posted notification ids per package and maps sound names to notification ringtone
 * URIs. The Field objects are looked up once in the static initializer; any that are not found
 * stay null, and the setters that need them then do nothing. addNotificationId,
 * removeNotificationId and both per-package cancel methods share notificationIdsByTag, and
 * getRingtoneUri fills ringtoneUriCache once on first use.
 */
package com.meizu.cloud.pushsdk.notification.resource;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.util.SettingsUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationHelper {
    /**
     * Makes each canShowNotification call do its id lookup, removal and message check as one step
     * across threads.
     */
    private final static Object lock = new Object();

    /**
     * Maps a package name to its notification ids stored as decimal strings; the outer map is
     * concurrent, but each inner set is a plain HashSet.
     */
    private static final Map<String, Set<String>> notificationIdsByTag = new ConcurrentHashMap<String, Set<String>>();

    private static Field holderField;

    private static Field flagField;

    private static Field intentField;

    /**
     * Maps each lower-cased ringtone title to its content URI; it is null until loadRingtoneCache
     * runs and is not rebuilt afterwards.
     */
    private static Map<String, Uri> ringtoneUriCache;

    static {
        // Both catch blocks only log, so a failed lookup leaves that field and every later one
        // null. For example, if holderField is not found, flagField and intentField are never
        // assigned.
        try {
            holderField = Notification.class.getDeclaredField(Hdbf8abc0._se_v1("").intern());
            Class<?> clazz = Class.forName(Hdbf8abc0._se_v1("").intern());
            flagField = clazz.getDeclaredField(Hdbf8abc0._se_v1("").intern());
            flagField.setAccessible(true);
            intentField = Notification.class.getDeclaredField(Hdbf8abc0._se_v1("").intern());
            intentField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            DebugLogger.e(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern() + e.getMessage());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void setPendingIntent(Notification notification, PendingIntent pendingIntent) {
        // Does nothing if the intent field was not found during static initialization.
        if (intentField != null) {
            try {
                intentField.set(notification, pendingIntent);
            } catch (IllegalAccessException e) {
                DebugLogger.e(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern() + e.getMessage());
            }
        }
    }

    public static void setNotificationFlag(Notification notification, boolean show) {
        if (holderField == null || flagField == null) {
            return;
        }
        try {
            // Reads the object the notification holds through holderField, then writes 1 or 0 into
            // it through flagField.
            Object object = holderField.get(notification);
            flagField.set(object, show == true ? 1 : 0);
        } catch (IllegalAccessException e) {
            DebugLogger.e(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern() + e.getMessage());
        }
    }

    public static void cancelAllNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Hdbf8abc0._se_v1("").intern());
        if (nm != null) {
            nm.cancelAll();
        }
    }

    /**
     * Cancels every id recorded for pkgName, then empties the set but keeps the map entry. Ids are
     * stored as strings, so each one is parsed back to an int for NotificationManager.cancel.
     */
    public static void cancelNotificationsByTag(Context context, String pkgName) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Hdbf8abc0._se_v1("").intern());
        if (nm != null && !TextUtils.isEmpty(pkgName)) {
            Set<String> set = notificationIdsByTag.get(pkgName);
            if (set != null) {
                for (String key : set) {
                    DebugLogger.i(Hdbf8abc0._se_v1("").intern(),
                            Hdbf8abc0._se_v1("").intern() + key + Hdbf8abc0._se_v1("").intern());
                    nm.cancel(Integer.parseInt(key));
                }
                set.clear();
            }
        }
    }

    /**
     * Cancels a single id and then removes it from the package's set if the set exists; unlike
     * cancelNotificationsByTag, pkgName is not checked for emptiness here.
     */
    public static void cancelNotification(Context context, String pkgName, int key) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Hdbf8abc0._se_v1("").intern());
        if (nm != null) {
            DebugLogger.i(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern() + key);
            nm.cancel(key);
            Set<String> set = notificationIdsByTag.get(pkgName);
            if (set != null) {
                set.remove(String.valueOf(key));
            }
        }
    }


    /**
     * Returns false for an empty messageId. Otherwise it looks up the notification id SettingsUtil
     * stored for the message, forgets that id for the package, and returns the result of
     * SettingsUtil.checkMessage.
     */
    public static boolean canShowNotification(Context context, String packageName, String messageId) {
        synchronized (lock) {
            if (TextUtils.isEmpty(messageId)) {
                return false;
            }

            int result = SettingsUtil.getNotificationId(context, packageName, messageId);
            DebugLogger.e(Hdbf8abc0._se_v1("").intern(),
                    Hdbf8abc0._se_v1("").intern() + messageId + Hdbf8abc0._se_v1("").intern() + result);
            removeNotificationId(context, packageName, result);
            return SettingsUtil.checkMessage(context, packageName, messageId);
        }
    }

    /**
     * Returns null if there is no default notification ringtone, if the cache is missing or empty,
     * or if no title matches. Both sides are lower-cased, so "Bell" and "bell" find the same
     * entry.
     */
    public static Uri getRingtoneUri(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }

        Uri ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        if (ringtoneUri == null) {
            return null;
        }

        // The first caller to see a null cache builds it; loadRingtoneCache checks again under the
        // class lock, so callers that arrive together do not build it twice.
        if (ringtoneUriCache == null) {
            loadRingtoneCache(context);
        }

        if (ringtoneUriCache == null || ringtoneUriCache.size() == 0) {
            return null;
        }

        Uri cacheUri = ringtoneUriCache.get(fileName.toLowerCase());
        return cacheUri;
    }

    private static synchronized void loadRingtoneCache(Context context) {
        if (ringtoneUriCache != null) {
            return;
        }

        Cursor cursor = null;
        try {
            RingtoneManager manager = new RingtoneManager(context);
            manager.setType(RingtoneManager.TYPE_NOTIFICATION);
            cursor = manager.getCursor();
            if (cursor != null) {
                // The map is created before iterating, so a cursor with no rows still leaves an
                // empty, non-null cache. getRingtoneUri then returns null for it and never
                // reloads.
                ringtoneUriCache = new HashMap<String, Uri>(cursor.getCount());

                for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
                    String fileName = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                    // Each row's base URI gets the row's id appended, giving one content URI per
                    // ringtone.
                    Uri uri = ContentUris.withAppendedId(Uri.parse(cursor.getString(RingtoneManager.URI_COLUMN_INDEX)), cursor.getLong(RingtoneManager.ID_COLUMN_INDEX));

                    if (!TextUtils.isEmpty(fileName) && uri != null) {
                        ringtoneUriCache.put(fileName.toLowerCase(), uri);
                    }
                }
            }
        } catch (Exception e) {
            DebugLogger.e(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern() + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Stores key as a string under pkgName and creates the set on first use; adding an id that is
     * already recorded changes nothing because it is a Set.
     */
    public static void addNotificationId(Context context, String pkgName, int key) {
        Set<String> set = notificationIdsByTag.get(pkgName);
        DebugLogger.i(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern() + key);
        if (set == null) {
            set = new HashSet<>();
            set.add(String.valueOf(key));
            notificationIdsByTag.put(pkgName, set);
        } else {
            set.add(String.valueOf(key));
        }
    }

    /**
     * An unknown package or an id that is not recorded is silently ignored.
     */
    public static void removeNotificationId(Context context, String pkgName, int key) {
        Set<String> set = notificationIdsByTag.get(pkgName);
        if (set != null) {
            set.remove(String.valueOf(key));
            DebugLogger.i(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern() + key);
        }
    }
}
