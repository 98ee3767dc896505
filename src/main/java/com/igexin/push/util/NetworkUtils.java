/*
 * Static checks a push client runs on its host app, the device and its own settings. Some ask
 * PackageManager whether services, activities and receivers are declared as required, and some
 * read the connectivity and power services and store Wi-Fi and screen state in CoreState. Others
 * test the clock, brand, SDK level, manufacturer and text against rule strings held in
 * PushSettings, and checkDependencyGraph finds cycles among JSON items by repeatedly removing
 * nodes that nothing depends on. Most methods catch Throwable and return a fixed boolean, while
 * verifyManifest reports problems by throwing GetuiPushException. Methods that read
 * CoreState.appContext need it set before they run.
 */
package com.igexin.push.util;

import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.logging.PushLogger;
import com.igexin.b.a.logging.user.LoggerServiceClient;
import com.igexin.push.config.PushSettings;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.MessageCodes;
import com.igexin.push.core.data.DependencyNode;
import com.igexin.sdk.GActivity;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.GetuiPushException;
import com.igexin.sdk.PushActivity;
import com.igexin.sdk.PushReceiver;
import com.igexin.sdk.PushService;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkUtils {
    private static final String EMPTY_TEXT = "";
    private static final String EMPTY_TAG = "";
    /**
     * Filled on the first isDebuggable call with 1 for debuggable or -1 otherwise, with null
     * meaning not read yet. It is never refreshed, so later calls ignore the context they are
     * given.
     */
    private static Integer debuggableCache;
    private static final String TAG = "";

    /**
     * Builds an intent for the given action, limited to this app's own package, and returns the
     * class name of the first matching service whose name is non-empty. It returns null when
     * nothing matches, when the query returns null, or when the lookup throws.
     */
    private static String findServiceName(Context context, String str) {
        Intent intent = new Intent();
        intent.setAction(str);
        intent.setPackage(context.getPackageName());
        try {
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> queryIntentServices = packageManager.queryIntentServices(intent, 0);
            if (queryIntentServices == null) {
                return null;
            }
            for (ResolveInfo resolveInfo : queryIntentServices) {
                ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                if (serviceInfo != null && !TextUtils.isEmpty(serviceInfo.name)) {
                    return resolveInfo.serviceInfo.name;
                }
            }
        } catch (Throwable unused) {
        }
        return null;
    }

    /**
     * The key must be present in the map, because its node is read without a null check. Each
     * listed dependency loses one from inDegree, and a dependency whose count reaches zero has no
     * referrers left, so it is removed recursively. Example: with A depending on B and B on C,
     * removing A takes B from 1 to 0 and removes it, and then C goes the same way. Nodes held by a
     * cycle keep a positive count and stay.
     */
    private static void removeWithDependents(Map<String, DependencyNode> map, String str) {
        DependencyNode dVar = map.get(str);
        map.remove(str);
        for (String str2 : dVar.dependencies) {
            DependencyNode dVar2 = map.get(str2);
            if (dVar2 != null) {
                int i = dVar2.inDegree - 1;
                dVar2.inDegree = i;
                if (i == 0) {
                    removeWithDependents(map, str2);
                }
            }
        }
    }

    /**
     * Returns false as soon as any listed package is installed or any lookup key resolves, and
     * also when either list equals the sentinel string or anything throws. It returns true only
     * when both lists were scanned and nothing matched.
     */
    public static boolean isHookDetected() {
        String intern = StringDecoder._se_v1("").intern();
        String intern2 = StringDecoder._se_v1("").intern();
        try {
            if (intern2.equals(PushSettings.checkedPackages)) {
                return false;
            }
            // Entries come from splitting PushSettings.checkedPackages on a separator, and each
            // entry is checked with packageExists.
            for (String str : PushSettings.checkedPackages.split(intern)) {
                if (packageExists(str)) {
                    return false;
                }
            }
            if (intern2.equals(PushSettings.checkedLookupKeys)) {
                return false;
            }
            String[] split = PushSettings.checkedLookupKeys.split(intern);
            // The class and its one-String method are found by reflection once and then reused for
            // every key. A lookup that throws counts as a hit in invokeReturnsNonNull.
            Class<?> cls = Class.forName(StringDecoder._se_v1("").intern());
            Method method = cls.getMethod(StringDecoder._se_v1("").intern(), new Class[]{String.class});
            method.setAccessible(true);
            for (String str2 : split) {
                if (invokeReturnsNonNull(cls, method, str2)) {
                    return false;
                }
            }
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Calendar field 11 is HOUR_OF_DAY, read in the default time zone. The window starts at
     * quietStartHour, and its end is wrapped past 24 once. Example: start 22 with duration 8 gives
     * end 6, so hours 23 and 3 are quiet and hour 6 is not. Start 9 with duration 3 covers hours 9
     * to 11. A zero duration disables the check, and a window whose end equals its start matches
     * nothing.
     */
    public static boolean isInQuietHours(long j) {
        if (PushSettings.quietDurationHours == 0) {
            return false;
        }
        Date date = new Date(j);
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        int i = instance.get(11);
        int i2 = PushSettings.quietStartHour + PushSettings.quietDurationHours;
        if (i2 >= 24) {
            i2 -= 24;
        }
        int i3 = PushSettings.quietStartHour;
        // Non-wrapping window, start inclusive and end exclusive.
        if (i3 < i2) {
            if (i >= i3 && i < i2) {
                return true;
            }
        } else if (i3 > i2) {
            // the quiet period wraps past midnight
            if (i >= 0 && i < i2) {
                return true;
            }
            if (i >= i3 && i < 24) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 2 is ApplicationInfo.FLAG_DEBUGGABLE.
     */
    public static boolean isDebuggable(Context context) {
        if (debuggableCache == null) {
            debuggableCache = ((context.getApplicationInfo().flags & 2) == 0 ? Integer.valueOf(-1) : Integer.valueOf(1));
        }
        return debuggableCache.intValue() > 0;
    }

    /**
     * Returns true only when the class resolves as a declared activity whose manifest theme is
     * exactly Theme_Translucent_NoTitleBar. Otherwise it logs the reason and returns false,
     * including when the context is null or a lookup throws.
     */
    public static boolean isActivityDeclared(Context context, Class cls) {
        try {
            if (context == null) {
                String str = TAG;
                Log.e(str, StringDecoder._se_v1("").intern());
                return false;
            }
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(new Intent(context, cls), 0);
            if (queryIntentActivities != null && queryIntentActivities.size() > 0) {
                // Flag 128 is GET_META_DATA. The component is looked up by name, so a missing
                // entry throws NameNotFoundException and falls to the catch.
                ActivityInfo activityInfo = packageManager.getActivityInfo(new ComponentName(context.getPackageName(), cls.getName()), 128);
                String str2 = TAG;
                if (activityInfo.theme == android.R.style.Theme_Translucent_NoTitleBar) {
                    return true;
                }
                Log.e(str2, cls.getName() + StringDecoder._se_v1("").intern());
                return false;
            }
            Log.e(TAG, new StringBuilder(StringDecoder._se_v1("").intern()).append(cls.getName()).append(StringDecoder._se_v1("").intern()).toString());
            return false;
        } catch (Throwable th) {
            PushLogger.logMessage(TAG + StringDecoder._se_v1("").intern() + th.toString());
            return false;
        }
    }

    /**
     * True when at least one service matches the intent. A null context, a null or empty result,
     * or any Throwable gives false.
     */
    public static boolean canResolveService(Intent intent, Context context) {
        boolean z;
        if (context == null) {
            return false;
        }
        try {
            List<ResolveInfo> queryIntentServices = context.getPackageManager().queryIntentServices(intent, 0);
            if (queryIntentServices == null) {
                z = false;
            } else {
                if (queryIntentServices.size() > 0) {
                    return true;
                }
                z = false;
            }
            return z;
        } catch (Throwable th) {
            PushLogger.logMessage(TAG + StringDecoder._se_v1("").intern() + th.toString());
            return false;
        }
    }

    /**
     * Only a clean null return gives false. Any exception, such as a missing key or a wrong
     * receiver, is treated as a hit.
     */
    private static boolean invokeReturnsNonNull(Class<?> cls, Method method, String str) {
        try {
            return method.invoke(cls, new Object[]{str}) != null;
        } catch (Exception unused) {
            return true;
        }
    }

    /**
     * Any exception, including a NullPointerException from an unset CoreState.appContext, gives
     * false.
     */
    public static boolean hasLaunchIntent(String str) {
        try {
            return CoreState.appContext.getPackageManager().getLaunchIntentForPackage(str) != null;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * With no class, checks that the service named by MessageCodes.serviceClassName resolves. With
     * a class, checks that the class resolves, and logs a distinct message when it is that same
     * service. When it does resolve, Class.forName confirms the class can be loaded, and failure
     * falls to the catch and returns false. Log lines use the caller's tag str.
     */
    private static <T extends Service> boolean checkServiceDeclared(String str, Context context, Class<T> cls) {
        try {
            if (cls == null && !canResolveService(new Intent(context, Class.forName(MessageCodes.serviceClassName)), context)) {
                Log.e(str, StringDecoder._se_v1("").intern());
                return false;
            } else if (cls != null && MessageCodes.serviceClassName.equals(cls.getName()) && !canResolveService(new Intent(context, cls), context)) {
                Log.e(str, StringDecoder._se_v1("").intern());
                return false;
            } else if (cls != null && !canResolveService(new Intent(context, cls), context)) {
                Log.e(str, new StringBuilder(StringDecoder._se_v1("").intern()).append(cls.getName()).append(StringDecoder._se_v1("").intern()).toString());
                return false;
            } else if (cls == null) {
                return true;
            } else {
                Class.forName(cls.getName());
                return true;
            }
        } catch (Throwable th) {
            Log.e(TAG, th.toString());
            PushLogger.logMessage(TAG + StringDecoder._se_v1("").intern() + th.toString());
            return false;
        }
    }

    /**
     * Returns true when the items contain a dependency cycle. Each item with an id and a type
     * becomes a node whose dependency ids are read from keys chosen by the type. In-degrees are
     * then counted, and every node with zero in-degree is removed together with whatever becomes
     * unreferenced. Nodes still in the map lie on a cycle or depend only through one. A parse
     * error returns false.
     */
    public static boolean checkDependencyGraph(JSONObject jSONObject) {
        String fourthTypeExtraKey = StringDecoder._se_v1("").intern();
        String fifthTypeDepKey = StringDecoder._se_v1("").intern();
        String thirdTypeExtraKey = StringDecoder._se_v1("").intern();
        String fourthTypeDepKey = StringDecoder._se_v1("").intern();
        String thirdTypeDepKey = StringDecoder._se_v1("").intern();
        String secondTypeDepKey = StringDecoder._se_v1("").intern();
        String nestedListKey = StringDecoder._se_v1("").intern();
        String typeKey = StringDecoder._se_v1("").intern();
        String idKey = StringDecoder._se_v1("").intern();
        try {
            Map<String, DependencyNode> map = new HashMap<>();
            JSONArray jSONArray = jSONObject.getJSONArray(StringDecoder._se_v1("").intern());
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject item = (JSONObject) jSONArray.get(i);
                DependencyNode node = new DependencyNode();
                // Items without the id key, and later those without the type key, are skipped and
                // never enter the map.
                if (!item.has(idKey)) {
                    continue;
                }
                if (map.containsKey(node.id)) {
                    return true;
                }
                node.id = item.getString(idKey);
                List<String> dependencies = new ArrayList<>();
                if (!item.has(typeKey)) {
                    continue;
                }
                String type = item.getString(typeKey);
                boolean isFirstType = StringDecoder._se_v1("").intern().equals(type);
                String dependencyKey = StringDecoder._se_v1("").intern();
                // The first type gathers ids from each entry of a nested list that has the
                // dependency key, plus the item's own dependency key.
                if (isFirstType) {
                    if (item.has(nestedListKey)) {
                        JSONArray nested = item.getJSONArray(nestedListKey);
                        for (int i2 = 0; i2 < nested.length(); i2++) {
                            if (((JSONObject) nested.get(i2)).has(dependencyKey)) {
                                dependencies.add(((JSONObject) nested.get(i2)).getString(dependencyKey));
                            }
                        }
                    }
                    if (item.has(dependencyKey)) {
                        dependencies.add(item.getString(dependencyKey));
                    }
                } else if (StringDecoder._se_v1("").intern().equals(type)) {
                    if (item.has(secondTypeDepKey)) {
                        dependencies.add(item.getString(secondTypeDepKey));
                    }
                    if (item.has(dependencyKey)) {
                        dependencies.add(item.getString(dependencyKey));
                    }
                } else if (StringDecoder._se_v1("").intern().equals(type)) {
                    if (item.has(thirdTypeDepKey)) {
                        dependencies.add(item.getString(thirdTypeDepKey));
                    }
                    if (item.has(thirdTypeExtraKey)) {
                        dependencies.add(item.getString(thirdTypeExtraKey));
                    }
                } else if (StringDecoder._se_v1("").intern().equals(type)) {
                    if (item.has(fourthTypeDepKey)) {
                        dependencies.add(item.getString(fourthTypeDepKey));
                    }
                    if (item.has(fourthTypeExtraKey)) {
                        dependencies.add(item.getString(fourthTypeExtraKey));
                    }
                    if (item.has(dependencyKey)) {
                        dependencies.add(item.getString(dependencyKey));
                    }
                } else if (StringDecoder._se_v1("").intern().equals(type)) {
                    if (item.has(fifthTypeDepKey)) {
                        dependencies.add(item.getString(fifthTypeDepKey));
                    }
                    if (item.has(dependencyKey)) {
                        dependencies.add(item.getString(dependencyKey));
                    }
                } else if (!StringDecoder._se_v1("").intern().equals(type) && item.has(dependencyKey)) {
                    dependencies.add(item.getString(dependencyKey));
                }
                // Ids may name items that never made it into the map, and those are ignored when
                // counting.
                node.dependencies = dependencies;
                map.put(node.id, node);
            }
            // count incoming edges; nodes nothing depends on are the roots
            List<DependencyNode> roots = new ArrayList<>(map.values());
            // Every edge counts once. Example: if A and B both depend on C, C gets inDegree 2, and
            // it is removed only after both A and B are gone.
            Iterator<Map.Entry<String, DependencyNode>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                List<String> dependencies = iterator.next().getValue().dependencies;
                if (dependencies == null) {
                    continue;
                }
                for (String dependencyId : dependencies) {
                    DependencyNode dependency = map.get(dependencyId);
                    if (dependency != null) {
                        dependency.inDegree++;
                        if (roots.contains(dependency)) {
                            roots.remove(dependency);
                        }
                    }
                }
            }
            // whatever is left after removing from the roots is only reachable through a cycle
            for (DependencyNode root : roots) {
                // roots is a separate list, so removing nodes from the map here does not disturb
                // this loop. Example: X depends on Y and Y on X, so both have inDegree 1, there
                // are no roots, two nodes remain, and the result is true.
                removeWithDependents(map, root.id);
            }
            if (map.size() > 0) {
                PushLogger.logMessage(TAG + StringDecoder._se_v1("").intern());
                return true;
            }
            return false;
        } catch (Throwable th) {
            PushLogger.logMessage(TAG + StringDecoder._se_v1("").intern() + th.toString());
            return false;
        }
    }

    /**
     * The hash switch narrows the candidates and equals confirms the match, so a hash collision
     * cannot select the wrong case. Results: mode 0 gives z, modes 1 and 3 give z AND z2, mode 2
     * gives z OR z2, and mode 4 gives z2. An empty or unknown name gives false.
     */
    private static boolean evaluateFlag(boolean z, boolean z2, String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        int index = -1;
        switch (str.hashCode()) {
            case -1655966961:
                if (str.equals(StringDecoder._se_v1("").intern())) {
                    index = 0;
                }
                break;
            case -109592092:
                if (str.equals(StringDecoder._se_v1("").intern())) {
                    index = 1;
                }
                break;
            case 105888445:
                if (str.equals(StringDecoder._se_v1("").intern())) {
                    index = 2;
                }
                break;
            case 110331239:
                if (str.equals(StringDecoder._se_v1("").intern())) {
                    index = 3;
                }
                break;
            case 1984153269:
                if (str.equals(StringDecoder._se_v1("").intern())) {
                    index = 4;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
                return z;
            case 1:
            case 3:
                return z && z2;
            case 2:
                return z || z2;
            case 4:
                return z2;
            default:
                return false;
        }
    }

    /**
     * Strict comparison of epoch milliseconds against PushSettings.expireTime, so the exact
     * instant is not yet past.
     */
    public static boolean isAfterExpiry() {
        return System.currentTimeMillis() > PushSettings.expireTime;
    }

    /**
     * Calls a no-argument NotificationManager method by reflection. Any failure, such as a missing
     * method or a null service, reports true.
     */
    public static boolean notificationsEnabled(Context context) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder._se_v1("").intern());
            return ((Boolean) NotificationManager.class.getDeclaredMethod(StringDecoder._se_v1("").intern(), new Class[0]).invoke(notificationManager, new Object[0])).booleanValue();
        } catch (Throwable unused) {
            return true;
        }
    }

    /**
     * Same pattern as canResolveService but for activities, and it also returns false on a null
     * intent.
     */
    public static boolean hasActivityFor(Intent intent, Context context) {
        boolean z;
        if (intent == null || context == null) {
            return false;
        }
        try {
            List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 0);
            if (queryIntentActivities == null) {
                z = false;
            } else {
                if (queryIntentActivities.size() > 0) {
                    return true;
                }
                z = false;
            }
            return z;
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * True when str starts with any entry of PushSettings.prefixList split on a separator. An
     * empty or sentinel list gives false, a null str throws and is caught as false, and an empty
     * entry matches any str.
     */
    public static boolean matchesPrefixList(String str) {
        try {
            if (TextUtils.isEmpty(PushSettings.prefixList) || StringDecoder._se_v1("").intern().equals(PushSettings.prefixList)) {
                return false;
            }
            List asList = Arrays.asList(PushSettings.prefixList.split(StringDecoder._se_v1("").intern()));
            if (asList.isEmpty()) {
                return false;
            }
            Iterator it = asList.iterator();
            while (it.hasNext()) {
                if (str.startsWith((String) it.next())) {
                    return true;
                }
            }
            return false;
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * Returns at once unless the app is debuggable. In a debug build it throws at the first unmet
     * requirement, checked in this order: the native library file, meta-data holding at least one
     * of two keys, PushService, GActivity, PushActivity and PushReceiver declarations with
     * process-name suffix and theme rules, six requested permissions, PushService exported without
     * a permission, and GTIntentService declared.
     */
    public static void verifyManifest(Context context) throws GetuiPushException {
        int i;
        if (context == null) {
            throw new GetuiPushException(StringDecoder._se_v1("").intern());
        }
        Context applicationContext = context.getApplicationContext();
        if (isDebuggable(applicationContext)) {
            // Same file check as checkNativeLib, kept inline so it can be logged before throwing.
            File file = new File(applicationContext.getApplicationInfo().nativeLibraryDir, StringDecoder._se_v1("").intern());
            if (!file.exists()) {
                String str = StringDecoder._se_v1("").intern() + file.getAbsolutePath() + StringDecoder._se_v1("").intern();
                LoggerServiceClient.getInstance().log(StringDecoder._se_v1("").intern() + TAG + StringDecoder._se_v1("").intern() + str);
                i = 0;
            } else {
                i = 1;
            }
            if (i == 0) {
                throw new GetuiPushException(StringDecoder._se_v1("").intern());
            }
            try {
                // Flag 128 is GET_META_DATA. A NameNotFoundException here is ignored and checking
                // goes on.
                ApplicationInfo applicationInfo = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), 128);
                if (applicationInfo == null || applicationInfo.metaData == null) {
                    throw new GetuiPushException(StringDecoder._se_v1("").intern());
                } else if (TextUtils.isEmpty(applicationInfo.metaData.getString(StringDecoder._se_v1("").intern())) && TextUtils.isEmpty(applicationInfo.metaData.getString(StringDecoder._se_v1("").intern()))) {
                    throw new GetuiPushException(StringDecoder._se_v1("").intern());
                }
            } catch (PackageManager.NameNotFoundException unused) {
            }
            List<ResolveInfo> queryIntentServices = applicationContext.getPackageManager().queryIntentServices(new Intent(applicationContext, PushService.class), 0);
            if (queryIntentServices == null || queryIntentServices.size() == 0) {
                throw new GetuiPushException(StringDecoder._se_v1("").intern());
            }
            // Only the first resolved entry is checked, and a null serviceInfo skips the process
            // check. The same suffix string is reused for both activities and the later service
            // check.
            ServiceInfo serviceInfo = queryIntentServices.get(0).serviceInfo;
            String intern = StringDecoder._se_v1("").intern();
            if (serviceInfo != null && !serviceInfo.processName.endsWith(intern)) {
                throw new GetuiPushException(StringDecoder._se_v1("").intern());
            }
            List<ResolveInfo> queryIntentActivities = applicationContext.getPackageManager().queryIntentActivities(new Intent(applicationContext, GActivity.class), 0);
            if (queryIntentActivities == null || queryIntentActivities.size() == 0) {
                throw new GetuiPushException(StringDecoder._se_v1("").intern());
            }
            // GActivity must run in the suffixed process, use Theme_Translucent_NoTitleBar and be
            // exported, checked in that order.
            ActivityInfo activityInfo = queryIntentActivities.get(0).activityInfo;
            if (activityInfo != null) {
                if (!activityInfo.processName.endsWith(intern)) {
                    throw new GetuiPushException(StringDecoder._se_v1("").intern());
                } else if (activityInfo.theme != android.R.style.Theme_Translucent_NoTitleBar) {
                    throw new GetuiPushException(StringDecoder._se_v1("").intern());
                } else if (!activityInfo.exported) {
                    throw new GetuiPushException(StringDecoder._se_v1("").intern());
                }
            }
            List<ResolveInfo> queryIntentActivities2 = applicationContext.getPackageManager().queryIntentActivities(new Intent(applicationContext, PushActivity.class), 0);
            if (queryIntentActivities2 == null || queryIntentActivities2.size() == 0) {
                throw new GetuiPushException(StringDecoder._se_v1("").intern());
            }
            // PushActivity needs the suffix and the theme but not the exported flag.
            ActivityInfo activityInfo2 = queryIntentActivities2.get(0).activityInfo;
            if (activityInfo2 != null) {
                if (!activityInfo2.processName.endsWith(intern)) {
                    throw new GetuiPushException(StringDecoder._se_v1("").intern());
                } else if (activityInfo2.theme != android.R.style.Theme_Translucent_NoTitleBar) {
                    throw new GetuiPushException(StringDecoder._se_v1("").intern());
                }
            }
            List<ResolveInfo> queryBroadcastReceivers = applicationContext.getPackageManager().queryBroadcastReceivers(new Intent(applicationContext, PushReceiver.class), 0);
            if (queryBroadcastReceivers == null || queryBroadcastReceivers.size() == 0) {
                throw new GetuiPushException(StringDecoder._se_v1("").intern());
            }
            try {
                // Flag 4096 is GET_PERMISSIONS. A null or empty permission list throws before any
                // single permission is looked for.
                PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 4096);
                if (packageInfo != null) {
                    if (packageInfo.requestedPermissions == null || packageInfo.requestedPermissions.length == 0) {
                        throw new GetuiPushException(StringDecoder._se_v1("").intern());
                    }
                    List asList = Arrays.asList(packageInfo.requestedPermissions);
                    if (!asList.contains(StringDecoder._se_v1("").intern())) {
                        throw new GetuiPushException(StringDecoder._se_v1("").intern());
                    } else if (!asList.contains(StringDecoder._se_v1("").intern())) {
                        throw new GetuiPushException(StringDecoder._se_v1("").intern());
                    } else if (!asList.contains(StringDecoder._se_v1("").intern())) {
                        throw new GetuiPushException(StringDecoder._se_v1("").intern());
                    } else if (!asList.contains(StringDecoder._se_v1("").intern())) {
                        throw new GetuiPushException(StringDecoder._se_v1("").intern());
                    } else if (!asList.contains(StringDecoder._se_v1("").intern())) {
                        throw new GetuiPushException(StringDecoder._se_v1("").intern());
                    } else if (!asList.contains(StringDecoder._se_v1("").intern())) {
                        throw new GetuiPushException(StringDecoder._se_v1("").intern());
                    }
                }
            } catch (PackageManager.NameNotFoundException unused2) {
            }
            // Re-checks PushService through PackageUtils.findServiceInfo, using the first element
            // of its result. That service must have the suffixed process name, be exported, and
            // have no permission set.
            ServiceInfo pushServiceInfo = PackageUtils.findServiceInfo(applicationContext, PushService.class).first;
            if (pushServiceInfo == null) {
                throw new GetuiPushException(StringDecoder._se_v1("").intern());
            } else if (!pushServiceInfo.processName.endsWith(intern)) {
                throw new GetuiPushException(StringDecoder._se_v1("").intern());
            } else if (!pushServiceInfo.exported) {
                throw new GetuiPushException(StringDecoder._se_v1("").intern());
            } else if (!TextUtils.isEmpty(pushServiceInfo.permission)) {
                throw new GetuiPushException(StringDecoder._se_v1("").intern());
            } else if (PackageUtils.findServiceInfo(applicationContext, GTIntentService.class).first == null) {
                throw new GetuiPushException(StringDecoder._se_v1("").intern());
            }
        }
    }

    /**
     * Type 1 is ConnectivityManager.TYPE_WIFI, and no active network gives false. This method has
     * no try, so an unset CoreState.appContext throws.
     */
    public static boolean isWifiConnected() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) CoreState.appContext.getSystemService(StringDecoder._se_v1("").intern())).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.getType() == 1;
    }

    /**
     * Like matchesPrefixList, but matches when str contains an entry anywhere rather than only at
     * its start. An empty str also returns false.
     */
    public static boolean containsMatch(String str) {
        try {
            if (TextUtils.isEmpty(str) || TextUtils.isEmpty(PushSettings.keywordList) || StringDecoder._se_v1("").intern().equals(PushSettings.keywordList)) {
                return false;
            }
            ArrayList arrayList = new ArrayList();
            arrayList.addAll(Arrays.asList(PushSettings.keywordList.split(StringDecoder._se_v1("").intern())));
            if (arrayList.isEmpty()) {
                return false;
            }
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                if (str.contains((String) it.next())) {
                    return true;
                }
            }
            return false;
        } catch (Throwable unused) {
            return false;
        }
    }

    public static void updateNetworkState() {
        // getNetworkInfo(1) asks for the Wi-Fi network. CONNECTING counts as 1 here, while
        // isNetworkConnected accepts only CONNECTED.
        NetworkInfo.State state = ((ConnectivityManager) CoreState.appContext.getSystemService(StringDecoder._se_v1("").intern())).getNetworkInfo(1).getState();
        if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
            CoreState.wifiState = 1;
        } else {
            CoreState.wifiState = 0;
        }
    }

    /**
     * GET_META_DATA is needed for metaData to be filled. True only when the key holds a non-empty
     * string, and any failure gives false.
     */
    private static boolean hasMetaData(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (!(applicationInfo == null || applicationInfo.metaData == null)) {
                if (!TextUtils.isEmpty(applicationInfo.metaData.getString(StringDecoder._se_v1("").intern()))) {
                    return true;
                }
            }
        } catch (Throwable unused) {
        }
        return false;
    }

    /**
     * Returns true when no rule applies, whether the rule string is empty or the sentinel or no
     * entry matches this device. A parse error returns false. Each entry has four fields: brand,
     * minimum SDK, a model list or a wildcard sentinel, and a pair of booleans. The first entry
     * that matches the brand case-insensitively, with SDK at least the minimum and a listed model
     * found in the lowercased manufacturer, decides the result through evaluateFlag.
     */
    public static boolean matchesDeviceRule(String str) {
        String intern = StringDecoder._se_v1("").intern();
        try {
            if (!TextUtils.isEmpty(PushSettings.deviceRules) && !StringDecoder._se_v1("").intern().equalsIgnoreCase(PushSettings.deviceRules)) {
                String[] split = PushSettings.deviceRules.split(StringDecoder._se_v1("").intern());
                if (split.length > 0) {
                    String str2 = Build.BRAND;
                    int i = Build.VERSION.SDK_INT;
                    String lowerCase = DeviceInfo.getManufacturer().toLowerCase();
                    for (String split2 : split) {
                        String[] split3 = split2.split(StringDecoder._se_v1("").intern());
                        // Entries without exactly four fields are skipped, as are those whose flag
                        // part does not split into exactly two. Boolean.parseBoolean yields false
                        // for anything other than "true", ignoring case.
                        if (split3.length == 4) {
                            String str3 = split3[0];
                            int parseInt = Integer.parseInt(split3[1]);
                            String str4 = split3[2];
                            String[] split4 = split3[3].split(intern);
                            if (str2.equalsIgnoreCase(str3) && i >= parseInt && split4.length == 2) {
                                boolean parseBoolean = Boolean.parseBoolean(split4[0]);
                                boolean parseBoolean2 = Boolean.parseBoolean(split4[1]);
                                // With the wildcard sentinel, the model list is not consulted and
                                // the first brand and SDK match decides.
                                if (StringDecoder._se_v1("").intern().equals(str4)) {
                                    return evaluateFlag(parseBoolean, parseBoolean2, str);
                                }
                                String[] split5 = str4.split(intern);
                                if (split5.length > 0) {
                                    for (String model : split5) {
                                        // Substring test. Example: the listed model "a" matches
                                        // the manufacturer "abc".
                                        if (lowerCase.contains(model.toLowerCase())) {
                                            return evaluateFlag(parseBoolean, parseBoolean2, str);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return true;
        } catch (Throwable unused) {
            return false;
        }
    }

    public static void updateScreenState() {
        // Stores 1 for a screen that is on and 0 otherwise in CoreState.screenState. There is no
        // try, so a missing appContext throws.
        CoreState.screenState = ((PowerManager) CoreState.appContext.getSystemService(StringDecoder._se_v1("").intern())).isScreenOn() ? 1 : 0;
    }

    /**
     * True when the named file exists in nativeLibraryDir. When it is absent, the full path is
     * logged through LoggerServiceClient first.
     */
    private static boolean checkNativeLib(Context context) {
        int i;
        File file = new File(context.getApplicationInfo().nativeLibraryDir, StringDecoder._se_v1("").intern());
        if (!file.exists()) {
            String str = StringDecoder._se_v1("").intern() + file.getAbsolutePath() + StringDecoder._se_v1("").intern();
            LoggerServiceClient.getInstance().log(StringDecoder._se_v1("").intern() + TAG + StringDecoder._se_v1("").intern() + str);
            i = 0;
        } else {
            i = 1;
        }
        return i != 0;
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which this method reports
     * as false.
     */
    private static boolean packageExists(String str) {
        try {
            CoreState.appContext.getPackageManager().getPackageInfo(str, 0);
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Logs each step and returns true only for an active network in the CONNECTED state. The log
     * label depends on the type: 0 is mobile, 1 is Wi-Fi, and anything else gets a third label.
     */
    public static boolean isNetworkConnected() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) CoreState.appContext.getSystemService(StringDecoder._se_v1("").intern());
            if (connectivityManager == null) {
                PushLogger.logMessage(TAG + StringDecoder._se_v1("").intern());
                return false;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            PushLogger.logMessage(TAG + StringDecoder._se_v1("").intern() + activeNetworkInfo);
            if (activeNetworkInfo == null || activeNetworkInfo.getState() != NetworkInfo.State.CONNECTED) {
                PushLogger.logMessage(TAG + StringDecoder._se_v1("").intern());
                return false;
            }
            PushLogger.logMessage(TAG + (activeNetworkInfo.getType() == 0 ? StringDecoder._se_v1("").intern() : activeNetworkInfo.getType() == 1 ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern()) + StringDecoder._se_v1("").intern());
            return true;
        } catch (Throwable th) {
            PushLogger.logMessage(TAG + StringDecoder._se_v1("").intern() + th.toString());
            return false;
        }
    }

    /**
     * Inclusive comparison of the current epoch milliseconds against a fixed constant, unlike
     * isAfterExpiry, which reads its limit from settings.
     */
    public static boolean isExpired() {
        return System.currentTimeMillis() >= 1182566108138L;
    }

    /**
     * Each entry must contain both separators. The brand is the text before the first separator,
     * and the text after it, skipping one character, must split into exactly two integers that
     * form an inclusive SDK range. A match needs both the brand, compared case-insensitively, and
     * the SDK level to fit. A malformed number throws, which ends the scan and returns false even
     * if a later entry would match.
     */
    public static boolean matchesBrandSdkRange() {
        String intern = StringDecoder._se_v1("").intern();
        String intern2 = StringDecoder._se_v1("").intern();
        String str = PushSettings.brandSdkRanges;
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            for (String str2 : str.split(StringDecoder._se_v1("").intern())) {
                if (str2.contains(intern2) && str2.contains(intern)) {
                    String substring = str2.substring(0, str2.indexOf(intern2));
                    String[] split2 = str2.substring(str2.indexOf(intern2) + 1).split(intern);
                    if (split2.length == 2) {
                        int parseInt = Integer.parseInt(split2[0]);
                        int parseInt2 = Integer.parseInt(split2[1]);
                        if (Build.BRAND.equalsIgnoreCase(substring)) {
                            int i2 = Build.VERSION.SDK_INT;
                            if (i2 >= parseInt && i2 <= parseInt2) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Throwable unused) {
        }
        return false;
    }
}
