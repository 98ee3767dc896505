/*
 * Picks one device-ID strategy from the upper-cased Build.MANUFACTURER when the class loads, and
 * exposes it through the static isSupported and getOaid entry points. Every strategy implements
 * IdSupplier. The service variants bind a vendor service through IdServiceConnection and read the
 * ID over a raw Binder transaction in IdServiceProxy. The provider variants query a
 * ContentProvider, and the reflection variant calls a vendor class. For the service variants,
 * prepare (bind and wait) must run before getId, because getId reads the proxy that binding
 * creates. Results are cached in static fields, so the first non-empty ID is reused.
 */
package com.getui.gtc.dim.device;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 按设备厂商选择对应的设备ID获取方式
 */
public class DeviceIdHelper {
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance never
     * publishes a half-built object.
     */
    private static volatile DeviceIdHelper instance;

    private IdCallback callback = null;
    public static boolean ready;
    /**
     * getOaid returns null until this flag is true, even when a supplier exists and supports the
     * device.
     */
    public static boolean initialized;
    /**
     * Both static entry points return false or null while this is null.
     */
    public static Context appContext;

    /**
     * Chosen once in the static initializer; null when the manufacturer matches no case, which
     * makes isSupported false and getOaid null on that device.
     */
    public static final IdSupplier impl;
    public static ThreadPoolExecutor executor;

    /**
     * The outer null check skips the lock once an instance exists, and the inner check stops two
     * racing threads from each creating one.
     */
    public static DeviceIdHelper getInstance() {
        if (instance == null) {
            synchronized (DeviceIdHelper.class) {
                if (instance == null) {
                    instance = new DeviceIdHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Any Throwable from the supplier is swallowed and reported as unsupported.
     */
    public static boolean isSupported() {
        try {
            if (appContext == null || impl == null) {
                return false;
            }
            return impl.isSupported(appContext);
        } catch (Throwable t) {
            // ignore
        }
        return false;
    }

    /**
     * Does not call prepare itself, so service-based suppliers only return an ID here after
     * prepare has bound their service.
     */
    public static String getOaid() {
        try {
            if (appContext == null || impl == null || !initialized) {
                return null;
            }
            return impl.getId(appContext);
        } catch (Throwable t) {
            // ignore
        }
        return null;
    }

    /**
     * 获取设备ID接口
     */
    public interface IdSupplier {

        /**
         * 是否支持获取设备ID
         *
         * @param context Context
         * @return 是否支持
         */
        boolean isSupported(Context context);

        /**
         * 执行初始化准备逻辑
         *
         * @param context Context
         */
        boolean prepare(Context context);

        /**
         * 获取设备ID字符串
         *
         * @param context Context
         * @return 设备ID
         */
        String getId(Context context);
    }


    /**
     * Binds a vendor service and reads the ID through one Binder transaction. Subclasses only
     * change the constructor targets and the alias, caller package, signature and transaction code
     * sent with the call.
     */
    public static class ServiceIdSupplier implements IdSupplier {

        private String packageName;
        private String serviceName;
        private String action;
        private String serviceInterface;

        private IdServiceConnection connection;

        /**
         * These fields are static, so every service-based subclass shares one cached ID and one
         * support result.
         */
        private static String cachedId;
        private static boolean supported;
        private static boolean checked;

        /**
         * Also static and counted down only once, so after the first connection later waits in
         * bindAndWait return at once.
         */
        private static final CountDownLatch ready = new CountDownLatch(1);

        /**
         * 构造方法，实例化时指定服务端包名，系统服务类名，绑定Action
         * 包名必填
         * 系统服务类名如果未指定，设置Intent的setPackage而不是setComponent
         *
         * @param packageName      目标ID提供方的包名
         * @param serviceName      目标系统服务的类名
         * @param action           目标绑定Intent的action
         * @param serviceInterface 目标通信接口的完整类型
         */
        public ServiceIdSupplier(String packageName, String serviceName, String action, String serviceInterface) {
            this.packageName = packageName;
            this.serviceName = serviceName;
            this.action = action;
            this.serviceInterface = serviceInterface;
        }

        /**
         * Null here; callRemote skips empty values, so the base request carries no alias string.
         */
        public String getAlias() {
            return null;
        }

        @Override
        public boolean isSupported(Context context) {
            // Once a result is stored, later calls return it without touching PackageManager.
            if (checked) {
                return supported;
            }

            boolean s = false;
            if (context == null || TextUtils.isEmpty(packageName)) {
                supported = false;
                checked = true;
                return supported;
            }

            // getPackageInfo throws when the package is not installed; the catch turns that into
            // false without storing a result.
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                // From API 28 the long version code is read, and this branch returns without
                // setting checked, so the lookup repeats on each call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // API Level 28
                    return packageInfo != null && packageInfo.getLongVersionCode() >= 1;
                }
                s = packageInfo != null && packageInfo.versionCode > 0;
            } catch (Throwable ignore) {
                return false;
            }

            supported = s;
            checked = true;
            return supported;
        }

        public String getPackageName(Context context) {
            return null;
        }

        public String getSignature(Context context) {
            return null;
        }

        /**
         * Used as the Binder transaction code in callRemote; the base value is 1 and the TypeTwo
         * subclasses use 2.
         */
        public int getType() {
            return 1;
        }

        @Override
        public String getId(Context context) {
            // A non-empty cached ID short-circuits the whole remote call.
            if (!TextUtils.isEmpty(cachedId)) {
                return cachedId;
            }
            // Without a prior prepare there is no connection or proxy, and the current cache (null
            // or empty) is returned.
            if (connection == null) {
                return cachedId;
            }
            IdServiceProxy binder = connection.proxy;
            if (binder == null) {
                return cachedId;
            }

            try {
                // The argument getters return null in the base class, so only the interface token
                // is sent unless a subclass overrides them.
                cachedId = binder.callRemote(getPackageName(context), getSignature(context), getAlias(), getType());
                // The service is unbound only after a non-empty ID arrives; an empty result keeps
                // the binding for another try.
                if (!TextUtils.isEmpty(cachedId) && connection != null) {
                    context.unbindService(connection);
                }
            } catch (Throwable ignore) {
            }
            return cachedId;
        }

        /**
         * Binds the target service and blocks up to one second for it; returns the bindService
         * result.
         */
        @Override
        public boolean prepare(Context context) {
            if (context == null || TextUtils.isEmpty(packageName)) {
                return false;
            }

            // The connection is reused across calls, so repeated prepare calls do not create new
            // ServiceConnection objects.
            if (connection == null) {
                connection = new IdServiceConnection(serviceInterface, ready);
            }
            Intent intent = new Intent();

            // With no service class name the Intent targets just the package; otherwise it names
            // the exact component.
            if (TextUtils.isEmpty(serviceName)) {
                intent.setPackage(packageName);
            } else {
                intent.setComponent(new ComponentName(packageName, serviceName));
            }
            if (!TextUtils.isEmpty(action)) {
                intent.setAction(action);
            }
            return connection.bindAndWait(context, intent);
        }
    }

    /**
     * 基于ContentProvider的ID服务类封装，使用query方式调用ContentProvider
     */
    public static class ProviderIdSupplier implements IdSupplier {
        private String authority;
        private String path;

        private static String cachedId;
        public static boolean supported;

        /**
         * 是否已检查过目标ContentProvider的可用性，结果予以保留
         */
        public boolean checked = false;

        /**
         * Passed as the fourth argument of query, which is the selection-arguments slot, while
         * projection and selection are null. Null unless a subclass fills it.
         */
        public String[] projection;

        /**
         * 构造方法，指定ContentProvider挂载的authority和path
         * authority为必填项，用于判断ContentProvider是否可用
         * path用于拼装Uri，请求ContentProvider
         *
         * @param authority ContentProvider的authority，AndroidManifest中配置
         * @param path      ContentProvider的path，用于标记拼装Query的Uri
         */
        public ProviderIdSupplier(String authority, String path) {
            this.authority = authority;
            this.path = path;
        }

        /**
         * checked is per instance but supported is static, so an unchecked instance recomputes and
         * overwrites the shared value.
         */
        @Override
        public boolean isSupported(Context context) {
            if (checked) {
                return supported;
            }
            if (context == null) {
                return false;
            }

            try {
                PackageManager packageManager = context.getPackageManager();
                // resolveContentProvider returns null when no provider is registered for the
                // authority, which makes the result false.
                supported = packageManager != null && packageManager.resolveContentProvider(authority, 0) != null;
            } catch (Throwable t) {
                supported = false;
            }

            checked = true;
            return supported;
        }

        @Override
        public final boolean prepare(Context context) {
            return true;
        }

        @Override
        public String getId(Context context) {
            if (!TextUtils.isEmpty(cachedId)) {
                return cachedId;
            }

            // The Uri is built from a fixed prefix, the authority, a fixed separator and the path,
            // joined in that order.
            Uri uri = Uri.parse(Hdbf8abc0._se_v1("").intern() + authority + Hdbf8abc0._se_v1("").intern() + path);
            Cursor cursor = null;
            try {
                // The first non-empty ID is cached, so later calls never query again.
                cursor = context.getContentResolver().query(uri, null, null, projection, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    // The result of moveToFirst is not checked; any exception while reading the
                    // column is caught and leaves cachedId null.
                    cachedId = cursor.getString(cursor.getColumnIndex(Hdbf8abc0._se_v1("").intern()));
                }
            } catch (Throwable t) {
                cachedId = null;
            } finally {
                if (cursor != null) {
                    // Closed in finally on both the success and the failure path.
                    cursor.close();
                }
            }
            return cachedId;
        }
    }

    /**
     * Provider supplier with fixed authority and path and the inherited query.
     */
    public static final class PlainProviderIdSupplier extends ProviderIdSupplier {
        public PlainProviderIdSupplier() {
            super(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
        }
    }

    /**
     * Service supplier bound by explicit component with no action, using the base transaction code
     * 1 and no extra arguments.
     */
    public static final class PlainServiceIdSupplier extends ServiceIdSupplier {
        public PlainServiceIdSupplier() {
            super(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern(), null, Hdbf8abc0._se_v1("").intern());
        }
    }

    /**
     * 主Provider不可用时，通过备用Uri查询并校验返回值
     */
    public static final class ProviderBackedIdSupplier extends ProviderIdSupplier {
        public ProviderBackedIdSupplier() {
            // The empty path leaves the Uri ending with the separator after the authority.
            super(Hdbf8abc0._se_v1("").intern(), "");
        }

        @Override
        public final String getId(Context context) {
            // Sets the selection-arguments array before each query, because the base getId reads
            // the projection field.
            projection = new String[]{Hdbf8abc0._se_v1("").intern()};
            return super.getId(context);
        }

        @Override
        public final boolean isSupported(Context context) {
            // If the authority does not resolve, a fixed Uri is queried instead, and support holds
            // only when its returned column equals a fixed string.
            if (!super.isSupported(context)) {
                Uri uri = Uri.parse(Hdbf8abc0._se_v1("").intern());
                try {
                    Cursor cursor = context.getContentResolver().query(uri, null, null, new String[]{Hdbf8abc0._se_v1("").intern()}, null);
                    // A null cursor, an empty value or an exception returns false without setting
                    // checked, so the fallback query runs again next time.
                    if (cursor == null) {
                        return false;
                    } else {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(Hdbf8abc0._se_v1("").intern());
                        if (columnIndex >= 0) {
                            String assetName = cursor.getString(columnIndex);
                            if (TextUtils.isEmpty(assetName)) {
                                return false;
                            } else {
                                // Returns false unless the value is an exact, case-sensitive
                                // match.
                                supported = Hdbf8abc0._se_v1("").intern().equals(assetName);
                            }
                        } else {
                            supported = false;
                        }
                    }
                } catch (Throwable t) {
                    supported = false;
                    return false;
                }
            } else {
                // A resolving authority is enough, and the fallback query is skipped.
                supported = true;
            }

            // After a failed fallback the base class has already marked this instance checked, so
            // super returns the stored false and the fallback query runs on each call.
            checked = true;
            return supported;
        }
    }

    /**
     * Same shape as PlainServiceIdSupplier but with its own package, class and interface strings.
     */
    public static final class DefaultServiceIdSupplier extends ServiceIdSupplier {
        public DefaultServiceIdSupplier() {
            super(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern(), null, Hdbf8abc0._se_v1("").intern());
        }
    }

    /**
     * Explicit component, no action, transaction code 2.
     */
    public static final class TypeTwoServiceIdSupplier extends ServiceIdSupplier {
        public TypeTwoServiceIdSupplier() {
            super(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern(), null, Hdbf8abc0._se_v1("").intern());
        }

        @Override
        public final int getType() {
            return 2;
        }
    }

    /**
     * Explicit component plus an action, transaction code 2.
     */
    public static final class TypeTwoAltServiceIdSupplier extends ServiceIdSupplier {
        public TypeTwoAltServiceIdSupplier() {
            super(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
        }

        @Override
        public final int getType() {
            return 2;
        }
    }

    /**
     * The null service name makes prepare bind by package and action rather than by component.
     */
    public static final class ExtraServiceIdSupplier extends ServiceIdSupplier {
        public ExtraServiceIdSupplier() {
            super(Hdbf8abc0._se_v1("").intern(), null, Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
        }
    }

    /**
     * Sends the caller's package name, a hex digest of its first signing certificate and a fixed
     * alias as the three request strings.
     */
    public static final class SignatureIdSupplier extends ServiceIdSupplier {
        private String appPackageName;
        private String signatureHash;

        public SignatureIdSupplier() {
            super(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
        }

        @Override
        public final String getAlias() {
            return Hdbf8abc0._se_v1("").intern();
        }

        @Override
        public final String getPackageName(Context context) {
            // The package name is cached on first use, so later calls skip the Context lookup.
            if (TextUtils.isEmpty(appPackageName)) {
                appPackageName = context.getPackageName();
            }
            return appPackageName;
        }

        @SuppressLint("PackageManagerGetSignatures")
        @Override
        public final String getSignature(Context context) {
            // The digest is computed once; if the package has no signatures or any step throws,
            // null is returned and callRemote omits the argument.
            if (TextUtils.isEmpty(signatureHash)) {
                try {
                    appPackageName = getPackageName(context);
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(appPackageName, PackageManager.GET_SIGNATURES);
                    if (packageInfo.signatures != null && packageInfo.signatures.length > 0) {
                        byte[] sign = packageInfo.signatures[0].toByteArray();
                        // Algorithm name comes from a fixed string; the digest is taken over the
                        // raw certificate bytes.
                        byte[] hash = MessageDigest.getInstance(Hdbf8abc0._se_v1("").intern()).digest(sign);
                        StringBuilder hex = new StringBuilder();
                        for (byte b : hash) {
                            // OR-ing 0x100 forces three hex digits, and the slice keeps the last
                            // two, so a byte 0x0A becomes "10a" and then "0a", and 0xFF becomes
                            // "1ff" and then "ff".
                            hex.append(Integer.toHexString((b & 0xFF) | 0x100), 1, 3);
                        }
                        signatureHash = hex.toString();
                    }

                } catch (Throwable ignore) {
                }
            }
            return signatureHash;
        }
    }

    /**
     * 通过反射调用系统类获取设备ID
     */
    public static final class ReflectionIdSupplier implements IdSupplier {
        /**
         * Set only by isSupported; getId before a successful isSupported throws inside its try and
         * yields null.
         */
        private Class implClass = null;
        private static String cachedId;


        @SuppressLint("PrivateApi")
        @Override
        public boolean isSupported(Context context) {
            try {
                // Support depends only on whether the named class loads in this process.
                implClass = Class.forName(Hdbf8abc0._se_v1("").intern());
                return true;
            } catch (Throwable ignore) {
                // ignore
            }
            return false;
        }

        @Override
        public boolean prepare(Context context) {
            return true;
        }

        @Override
        public String getId(Context context) {
            // Only a null or empty cache triggers the reflective call, so a found ID is reused.
            if (TextUtils.isEmpty(cachedId)) {
                try {
                    // Needs a public no-argument constructor and a public method taking one
                    // Context and returning a String; any mismatch is caught and gives null.
                    Object instance = implClass.newInstance();
                    Method method = implClass.getMethod(Hdbf8abc0._se_v1("").intern(), Context.class);
                    cachedId = (String) method.invoke(instance, context);
                } catch (Throwable ignore) {
                    cachedId = null;
                }
            }
            return cachedId;
        }
    }


    public interface IdCallback {
    }

    /**
     * Hand-written Binder client that writes the interface token and arguments into a Parcel
     * without a generated AIDL stub.
     */
    public static final class IdServiceProxy implements IInterface {
        private String descriptor;
        private IBinder remote;

        private IdServiceProxy(IBinder remote, String descriptor) {
            this.remote = remote;
            this.descriptor = descriptor;
        }

        public static IdServiceProxy asInterface(IBinder obj, String descriptor) {
            if (obj == null) {
                return null;
            }

            // If the binder lives in this process, its local interface is returned when it is
            // already this proxy type; otherwise the remote binder is wrapped.
            IInterface iface = obj.queryLocalInterface(descriptor);
            if (iface instanceof IdServiceProxy) {
                return (IdServiceProxy) iface;
            }

            return new IdServiceProxy(obj, descriptor);
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /**
         * Returns the reply string, or an empty string if writing, the transaction or reading
         * throws.
         */
        public String callRemote(String packageName, String signature, String key, int type) {
            Parcel request = Parcel.obtain();
            Parcel response = Parcel.obtain();
            String result;
            try {
                request.writeInterfaceToken(descriptor);
                // Empty arguments are left out, so the server sees between zero and three strings
                // after the token.
                if (!TextUtils.isEmpty(packageName)) {
                    request.writeString(packageName);
                }
                if (!TextUtils.isEmpty(signature)) {
                    request.writeString(signature);
                }
                if (!TextUtils.isEmpty(key)) {
                    request.writeString(key);
                }
                // Flags 0 make this a blocking two-way call; type is the transaction code chosen
                // by getType.
                remote.transact(type, request, response, 0);
                // Rethrows an exception the service wrote into the reply, which the catch below
                // turns into an empty result.
                response.readException();
                result = response.readString();
            } catch (Throwable ignore) {
                // Parcels are recycled only on this failure path; recycle errors are ignored.
                try {
                    request.recycle();
                    response.recycle();
                } catch (Exception recycleError) {
                }
                result = "";
            }

            return result;
        }
    }


    /**
     * Keeps the raw binder from the connection callback, and bindAndWait turns it into the proxy
     * that getId uses.
     */
    public static final class IdServiceConnection implements ServiceConnection {
        public IdServiceProxy proxy;
        private String descriptor;
        private IBinder binder;
        private CountDownLatch latch;

        public IdServiceConnection(String descriptor, CountDownLatch latch) {
            this.descriptor = descriptor;
            this.latch = latch;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder obj) {
            try {
                this.binder = obj;
                // Releases the thread waiting in bindAndWait.
                latch.countDown();
            } catch (Throwable ignore) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the proxy makes getId return the cache and makes the next bindAndWait bind
            // again.
            this.proxy = null;
            this.binder = null;
        }

        public boolean bindAndWait(Context context, Intent intent) {
            try {
                if (context == null) {
                    return false;
                }
                // An existing proxy means the service is already bound, so no second bind is made.
                if (proxy != null) {
                    return true;
                }
                // Service connection callbacks are delivered on the main thread, so the wait below
                // can only see a binder when this runs on another thread.
                boolean success = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
                // Waits at most one second; on timeout the binder is still null and no proxy is
                // made.
                latch.await(1L, TimeUnit.SECONDS);
                // asInterface returns null for a null binder, so a timed-out bind leaves proxy
                // null.
                this.proxy = IdServiceProxy.asInterface(this.binder, descriptor);
                // Reports whether the bind request was accepted, not whether a binder arrived.
                return success;
            } catch (Throwable t) {
                return false;
            }
        }
    }


    static {
        // 按厂商名选择对应的实现
        String manufacturer = Build.MANUFACTURER.toUpperCase();
        // Stays -1 when no case matches, which leads to the default branch and a null impl.
        int index = -1;
        // The hashCode switch narrows the choice and the equals check confirms it, so a different
        // name with the same hash still gets no index.
        switch (manufacturer.hashCode()) {
            case -2053026509:
                if (manufacturer.equals(Hdbf8abc0._se_v1("").intern())) {
                    index = 0;
                }
                break;
            case -1712043046:
                if (manufacturer.equals(Hdbf8abc0._se_v1("").intern())) {
                    index = 1;
                }
                break;
            case -1706170181:
                if (manufacturer.equals(Hdbf8abc0._se_v1("").intern())) {
                    index = 2;
                }
                break;
            case -1134767290:
                if (manufacturer.equals(Hdbf8abc0._se_v1("").intern())) {
                    index = 3;
                }
                break;
            case 89198:
                if (manufacturer.equals(Hdbf8abc0._se_v1("").intern())) {
                    index = 4;
                }
                break;
            case 2018896:
                if (manufacturer.equals(Hdbf8abc0._se_v1("").intern())) {
                    index = 5;
                }
                break;
            case 2255112:
                if (manufacturer.equals(Hdbf8abc0._se_v1("").intern())) {
                    index = 6;
                }
                break;
            case 2432928:
                if (manufacturer.equals(Hdbf8abc0._se_v1("").intern())) {
                    index = 7;
                }
                break;
            case 2634924:
                if (manufacturer.equals(Hdbf8abc0._se_v1("").intern())) {
                    index = 8;
                }
                break;
            case 68924490:
                if (manufacturer.equals(Hdbf8abc0._se_v1("").intern())) {
                    index = 9;
                }
                break;
            case 73239724:
                if (manufacturer.equals(Hdbf8abc0._se_v1("").intern())) {
                    index = 10;
                }
                break;
            case 77852109:
                if (manufacturer.equals(Hdbf8abc0._se_v1("").intern())) {
                    index = 11;
                }
                break;
            case 1670208650:
                if (manufacturer.equals(Hdbf8abc0._se_v1("").intern())) {
                    index = 12;
                }
                break;
            case 1972178256:
                if (manufacturer.equals(Hdbf8abc0._se_v1("").intern())) {
                    index = 13;
                }
                break;
            case 2141820391:
                if (manufacturer.equals(Hdbf8abc0._se_v1("").intern())) {
                    index = 14;
                }
                break;
            default:
                break;
        }

        IdSupplier generated;
        // Several manufacturer indexes share one strategy, such as 2, 3 and 11 all using
        // reflection.
        switch (index) {
            case 0:
            case 4:
                generated = new PlainServiceIdSupplier();
                break;

            case 1:
                generated = new DefaultServiceIdSupplier();
                break;

            case 2:
            case 3:
            case 11:
                generated = new ReflectionIdSupplier();
                break;

            case 5:
                generated = new TypeTwoAltServiceIdSupplier();
                break;

            case 6:
            case 8:
                generated = new PlainProviderIdSupplier();
                break;

            case 7:
                generated = new SignatureIdSupplier();
                break;

            case 9:
            case 13:
            case 14:
                generated = new ExtraServiceIdSupplier();
                break;

            case 10:
                generated = new ProviderBackedIdSupplier();
                break;

            case 12:
                generated = new TypeTwoServiceIdSupplier();
                break;

            default:
                generated = null;
                break;
        }

        // Assigned once here; impl is final, so the choice cannot change while the process runs.
        impl = generated;
    }

}
