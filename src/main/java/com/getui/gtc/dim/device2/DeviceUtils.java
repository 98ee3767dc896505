/*
 * Static helpers for the device-info code: reading telephony values by reflection, checking
 * network type, permissions and foreground state, fetching package info, finding a field in an
 * external command's output for an IP, formatting an int as an IP, running shell commands, and a
 * tagged binary codec. The codec methods work as a pair: serialize puts a one-byte tag in front to
 * record whether Parcel or Java serialization was used, and decode reads that tag to pick the
 * matching reader, turning a ParcelableList back into its list. Many helpers catch every
 * Throwable, log it through DimLogger and return null, false, an empty string or a default instead
 * of throwing.
 */
package com.getui.gtc.dim.device2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.annotation.MutableMethod;
import com.igexin.base.util.IOUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeviceUtils {
    // Maps value prefixes to their replacement values
    private final static Map<String, String> replacements = new HashMap<String, String>() {
        {
            String firstKey = Hdbf8abc0._se_v1("").intern();
            String firstValue = Hdbf8abc0._se_v1("").intern();
            put(firstKey, firstValue);
            put(Hdbf8abc0._se_v1("").intern(), firstValue);
            put(Hdbf8abc0._se_v1("").intern(), firstValue);
            put(Hdbf8abc0._se_v1("").intern(), firstValue);
            String secondKey = Hdbf8abc0._se_v1("").intern();
            String secondValue = Hdbf8abc0._se_v1("").intern();
            put(secondKey, secondValue);
            put(Hdbf8abc0._se_v1("").intern(), secondValue);
            put(Hdbf8abc0._se_v1("").intern(), secondValue);
            String thirdKey = Hdbf8abc0._se_v1("").intern();
            String thirdValue = Hdbf8abc0._se_v1("").intern();
            put(thirdKey, thirdValue);
            put(Hdbf8abc0._se_v1("").intern(), thirdValue);
            put(Hdbf8abc0._se_v1("").intern(), thirdValue);
            put(Hdbf8abc0._se_v1("").intern(),
                    Hdbf8abc0._se_v1("").intern());
            put(Hdbf8abc0._se_v1("").intern(),
                    Hdbf8abc0._se_v1("").intern());
        }
    };
    // First byte of serialized data marks its format
    private static final byte TYPE_PACKAGE = 0;
    private static final byte TYPE_PARCELABLE = 1;

    /**
     * Looks up methodName on the runtime TelephonyManager class using the parameter types that
     * findParameterTypes picked, then invokes it with requestId as the only argument, so it works
     * only for a method whose single parameter accepts an int. A negative requestId or a null
     * service gives null. Any failure also gives null and is logged, such as no such method, the
     * wrong arity or a SecurityException from the call.
     */
    @MutableMethod(name = "imei,imsi,iccid")
    public static Object getTelephonyValue(int requestId, String methodName, Context context) {
        Object returnValue = null;

        try {
            TelephonyManager telephony = (TelephonyManager)
                    context.getSystemService(Hdbf8abc0._se_v1("").intern());

            if (telephony != null && requestId >= 0) {
                // getMethod treats a null parameter-type array as no parameters; invoking that
                // method with requestId then fails on argument count and is caught below.
                Method method = telephony.getClass().getMethod(methodName, findParameterTypes(methodName));
                returnValue = method.invoke(telephony, requestId);
            }
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return returnValue;
    }

    /**
     * Reverses serialize: byte 0 is the tag and the remaining bytes are copied out as the payload.
     * An empty array throws ArrayIndexOutOfBoundsException at the tag read, and an unknown tag
     * throws RuntimeException. For example, an array starting with 1 goes to the Parcel reader,
     * and a ParcelableList result comes back as its items list.
     */
    public static Object decode(byte[] rawData) throws Exception {
        byte type = rawData[0];
        byte[] body = new byte[rawData.length - 1];
        System.arraycopy(rawData, 1, body, 0, rawData.length - 1);
        switch (type) {
        case TYPE_PACKAGE:
            // deserializeObject returns null instead of throwing on a bad stream, so tag 0 can
            // yield null.
            return deserializeObject(body);
        case TYPE_PARCELABLE:
            Object obj = deserializeParcelable(body);
            if (obj instanceof ParcelableList) {
                return ((ParcelableList) obj).items;
            } else {
                return obj;
            }
        default:
            throw new RuntimeException(Hdbf8abc0._se_v1("").intern());
        }
    }

    /**
     * Picks the encoding by type in this order. Any Parcelable goes through Parcel. A non-empty
     * List whose first element is Parcelable is wrapped in ParcelableList, on the assumption that
     * every element is Parcelable. Anything else that is Serializable uses Java serialization, so
     * an empty list or a list of Strings takes that path if its class is Serializable. A null
     * argument matches no branch, and o.getClass() in the message throws NullPointerException.
     */
    public static byte[] serialize(Object o) throws Exception {
        if (o instanceof Parcelable) {
            return serializeParcelable((Parcelable) o);
        } else if (o instanceof List && !((List<?>) o).isEmpty() && ((List<?>) o).get(0) instanceof Parcelable) {
            return serializeParcelable(new ParcelableList((List<Parcelable>) o));
        } else if (o instanceof Serializable) {
            return serializeObject((Serializable) o);
        }

        throw new IllegalArgumentException(Hdbf8abc0._se_v1("").intern() + o.getClass().getName());
    }

    /**
     * Copies bytes into file in 521-byte chunks; FileOutputStream replaces any existing content.
     * Returns false only for null input; otherwise it returns true or throws from opening or
     * writing. Both streams are closed in every case.
     */
    public static boolean writeBytesToFile(byte[] bytes, File file)
            throws Exception {
        if (bytes == null) {
            return false;
        }

        ByteArrayInputStream bais = null;
        FileOutputStream fos = null;

        try {
            bais = new ByteArrayInputStream(bytes);
            fos = new FileOutputStream(file);

            int len;
            byte[] buff = new byte[521];
            while ((len = bais.read(buff)) != -1) {
                fos.write(buff, 0, len);
            }

            fos.flush();

            return true;
        } finally {
            IOUtils.close(bais);
            IOUtils.close(fos);
        }
    }

    /**
     * Loads the whole file into memory in 521-byte chunks; a missing file throws
     * FileNotFoundException to the caller.
     */
    public static byte[] readFileBytes(File file) throws Exception {
        FileInputStream fis = null;
        ByteArrayOutputStream bow = null;

        try {
            fis = new FileInputStream(file);
            bow = new ByteArrayOutputStream();
            int bytesRead;
            byte[] buff = new byte[521];
            while ((bytesRead = fis.read(buff)) != -1) {
                bow.write(buff, 0, bytesRead);
            }

            bow.flush();

            return bow.toByteArray();
        } finally {
            IOUtils.close(fis);
            IOUtils.close(bow);
        }
    }

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "networkActive")
    public static boolean isNetworkActive(Context context) {
        try {
            NetworkInfo networkInfo = ((ConnectivityManager)
                    context.getSystemService(Hdbf8abc0._se_v1("").intern()))
                    .getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isAvailable();
        } catch (Throwable e) {
            DimLogger.warn(e);
            return false;
        }
    }

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "networkType")
    public static boolean isMobileNetwork(Context context) {
        try {
            NetworkInfo networkInfo = ((ConnectivityManager)
                    context.getSystemService(Hdbf8abc0._se_v1("").intern()))
                    .getActiveNetworkInfo();
            return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
        } catch (Throwable e) {
            DimLogger.warn(e);
            return false;
        }
    }

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "networkType")
    public static boolean isWifiNetwork(Context context) {
        try {
            NetworkInfo networkInfo = ((ConnectivityManager)
                    context.getSystemService(Hdbf8abc0._se_v1("").intern()))
                    .getActiveNetworkInfo();
            return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Throwable e) {
            DimLogger.warn(e);
            return false;
        }
    }

    /**
     * Checks whether this app's own package holds permission. When the check itself throws, it
     * logs and returns true, so a failed lookup counts as granted.
     */
    public static boolean hasPermission(Context context, String permission) {
        try {
            return context.getPackageManager().checkPermission(permission, context.getPackageName()) ==
                    PackageManager.PERMISSION_GRANTED;
        } catch (Throwable e) {
            DimLogger.warn(e);
            return true;
        }
    }

    // The passed flag is used as the result when the check itself fails
    public static void requirePermission(Context context, String permission, boolean granted) {
        try {
            // A successful check overwrites granted; only when the check throws does the caller's
            // value survive to decide whether to throw.
            granted = context.getPackageManager().checkPermission(permission, context.getPackageName()) ==
                    PackageManager.PERMISSION_GRANTED;
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        // The IllegalStateException message places the permission name between two fixed strings.
        if (!granted) {
            throw new IllegalStateException(Hdbf8abc0._se_v1("").intern()
                    + permission + Hdbf8abc0._se_v1("").intern());
        }
    }

    /**
     * Writes obj with ObjectOutputStream into memory and returns a copy one byte longer, with
     * TYPE_PACKAGE at index 0 and the stream bytes after it, which is the layout decode expects.
     * Close failures are ignored; write failures propagate as IOException.
     */
    private static byte[] serializeObject(Serializable obj) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;

        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            byte[] bytes = baos.toByteArray();
            byte[] newBytes = new byte[bytes.length + 1];
            newBytes[0] = TYPE_PACKAGE;
            System.arraycopy(bytes, 0, newBytes, 1, bytes.length);
            return newBytes;
        } finally {
            try {
                baos.close();
            } catch (Throwable e) {
                //ignore
            }

            if (oos != null) {
                try {
                    oos.close();
                } catch (Throwable e) {
                    //ignore
                }
            }
        }
    }

    /**
     * writeParcelable records the object's class name before its fields, which lets the reader
     * find its creator. The marshalled bytes get TYPE_PARCELABLE prepended, and the Parcel is
     * recycled in finally, after its bytes have been copied out.
     */
    private static byte[] serializeParcelable(Parcelable parcelable) {
        Parcel parcel = null;

        try {
            parcel = Parcel.obtain();
            parcel.writeParcelable(parcelable, 0);
            byte[] bytes = parcel.marshall();
            byte[] newBytes = new byte[bytes.length + 1];
            newBytes[0] = TYPE_PARCELABLE;
            System.arraycopy(bytes, 0, newBytes, 1, bytes.length);
            return newBytes;
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }

    /**
     * Any failure, including a corrupt stream or an unknown class, is logged and becomes null
     * rather than an exception.
     */
    private static Object deserializeObject(byte[] bytes) {
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        ObjectInputStream in = null;

        try {
            in = new ObjectInputStream(bais);
            return in.readObject();
        } catch (Throwable e) {
            DimLogger.warn(e);
            return null;
        } finally {
            try {
                bais.close();
            } catch (Throwable e) {
                //ignore
            }

            if (in != null) {
                try {
                    in.close();
                } catch (Throwable e) {
                    //ignore
                }
            }
        }
    }

    /**
     * Loads the bytes into a fresh Parcel and resolves classes with the class loader of
     * GtcProvider.context(). Unlike deserializeObject, failures propagate to decode's caller.
     */
    private static Object deserializeParcelable(byte[] bytes) {
        Parcel parcel = null;

        try {
            parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            // Rewinds to the start so readParcelable begins at the class name that writeParcelable
            // wrote first.
            parcel.setDataPosition(0);

            return parcel.readParcelable(GtcProvider.context().getClassLoader());
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }

    /**
     * Scans running processes for one whose name equals the package name exactly and whose
     * importance is IMPORTANCE_FOREGROUND. A null service, a null list or an exception gives
     * false, and exceptions are logged as errors.
     */
    public static boolean isAppInForeground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Hdbf8abc0._se_v1("").intern());
            if (am == null) {
                return false;
            }

            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if (list == null) {
                return false;
            }

            for (ActivityManager.RunningAppProcessInfo process : list) {
                if (process.processName.equals(context.getPackageName())
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        } catch (Throwable e) {
            DimLogger.error(e);
        }

        return false;
    }

    /**
     * Asks for meta-data and services in the PackageInfo; an unknown package or any other failure
     * is logged and gives null.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA | PackageManager.GET_SERVICES);
        } catch (Throwable e) {
            DimLogger.warn(e);
            return null;
        }
    }

    /**
     * Runs a fixed command and reads its output line by line. For the first usable line whose
     * field 0 equals ip ignoring case, it returns field 4 with one pattern removed by replaceAll.
     * Returns the empty string for an empty ip, for an ip equal to one fixed excluded value, when
     * nothing matches, and when the command fails.
     */
    public static String getArpMac(String ip) {
        String macStr = "";
        Process arp = null;
        BufferedReader reader = null;

        if (TextUtils.isEmpty(ip) || Hdbf8abc0._se_v1("").intern().equalsIgnoreCase(ip)) {
            return macStr;
        }

        try {
            arp = Runtime.getRuntime().exec(Hdbf8abc0._se_v1("").intern());

            InputStream is = arp.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            reader = new BufferedReader(isr);
            String current;
            int n = 0;
            while ((current = reader.readLine()) != null) {
                try {
                    // A line is skipped unless it contains at least one of the first two markers,
                    // and skipped whenever it contains the third.
                    if (!current.contains(Hdbf8abc0._se_v1("").intern())
                            && !current.contains(Hdbf8abc0._se_v1("").intern())
                            || current.contains(Hdbf8abc0._se_v1("").intern())) {
                        continue;
                    }

                    String[] lines = current.split(Hdbf8abc0._se_v1("").intern());
                    // Lines with fewer than six split fields are ignored, which also keeps
                    // lines[4] in range.
                    if (lines.length < 6) {
                        continue;
                    }

                    // Only a limited number of entries are inspected
                    if (n++ > 256) {
                        break;
                    }

                    if (ip.equalsIgnoreCase(lines[0])) {
                        macStr = lines[4].replaceAll(Hdbf8abc0._se_v1("").intern(), "");
                        break;
                    }
                } catch (Throwable e) {
                    // An error on one line is logged and the loop moves on to the next line.
                    DimLogger.warn(e);
                }
            }
        } catch (Throwable e) {
            DimLogger.warn(e);
        } finally {
            // Runs after a break, a normal end or an exception, so the reader is closed and the
            // process destroyed in every case.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    DimLogger.warn(e);
                }
            }
            if (arp != null) {
                try {
                    arp.destroy();
                } catch (Throwable e) {
                    DimLogger.warn(e);
                }
            }
        }

        return macStr;
    }

    /**
     * Emits the lowest byte first: for 0x0100A8C0 the parts are 192, 168, 0 and 1, joined by the
     * splitter string. Masking with 0xFF after the arithmetic shift keeps each part in 0..255,
     * even for negative ints.
     */
    public static String ipFromInt(int ipInt) {
        String splitter = Hdbf8abc0._se_v1("").intern();

        return new StringBuilder().append(ipInt & 0xFF).append(splitter)
                .append((ipInt >> 8) & 0xFF).append(splitter)
                .append((ipInt >> 16) & 0xFF).append(splitter)
                .append((ipInt >> 24) & 0xFF).toString();
    }

    /**
     * Scans the methods TelephonyManager itself declares with this name and stops at the first one
     * that takes parameters. If only zero-parameter overloads exist, it returns the last one's
     * empty array. If nothing matches or reflection fails, it returns null.
     */
    @MutableMethod(name = "imei,imsi,iccid")
    private static Class[] findParameterTypes(String methodName) {
        Class[] parameterTypes = null;

        try {
            Method[] methods = TelephonyManager.class.getDeclaredMethods();
            for (int m = 0; m < methods.length; m++) {
                if (methodName.equals(methods[m].getName())) {
                    parameterTypes = methods[m].getParameterTypes();
                    if (parameterTypes.length > 0) {
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return parameterTypes;
    }

    /**
     * Returns the value of the first entry whose key is a prefix of value, else the default
     * string; null or empty input and exceptions also give the default. HashMap iteration does not
     * follow insertion order, so when value starts with two different keys, the winner depends on
     * the map's hash order.
     */
    public static String findReplacement(String value) {
        String defaultValue = Hdbf8abc0._se_v1("").intern();

        try {
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }

            for (Map.Entry<String, String> entry : replacements.entrySet()) {
                if (value.startsWith(entry.getKey())) {
                    return entry.getValue();
                }
            }
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return defaultValue;
    }

    /**
     * Runs a fixed two-part prefix followed by command and joins all stdout lines with no
     * separator, so lines "a" and "b" give "ab". Any Exception discards what was already read and
     * returns fallback; a command that prints nothing returns the empty string.
     */
    public static String execForOutput(String command, String fallback) {
        String result = "";
        StringBuilder cmd = new StringBuilder(Hdbf8abc0._se_v1("").intern())
                .append(Hdbf8abc0._se_v1("").intern()).append(command);

        try {
            Process process = Runtime.getRuntime().exec(cmd.toString());
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            String input;
            while ((input = reader.readLine()) != null) {
                result += input;
            }
        } catch (Exception e) {
            result = fallback;
        }

        return result;
    }
}
