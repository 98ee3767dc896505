/*
 * Works out a network type code once, when the class loads, from system properties. The
 * constructor first reads an integer property. If that gives 0, it reads a string property, takes
 * the second part of a two-part value and maps that name back to its code through the static
 * table. The result, 0 when nothing matches, is logged and kept in the singleton, so later
 * property changes are not seen.
 */
package com.huawei.updatesdk.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.updatesdk.core.verify.SystemPropertyReader;
import com.huawei.updatesdk.support.common.log.core.impl.Logger;

import java.util.HashMap;
import java.util.Map;

public final class NetworkType {
    private static final Map<Integer, String> typeNames = new HashMap();
    private int networkType = 0;

    static {
        typeNames.put(Integer.valueOf(1), Hdbf8abc0._se_v1("").intern());
        typeNames.put(Integer.valueOf(2), Hdbf8abc0._se_v1("").intern());
        typeNames.put(Integer.valueOf(3), Hdbf8abc0._se_v1("").intern());
        String sharedName = Hdbf8abc0._se_v1("").intern();
        typeNames.put(Integer.valueOf(4), sharedName);
        typeNames.put(Integer.valueOf(5), sharedName);
        typeNames.put(Integer.valueOf(6), Hdbf8abc0._se_v1("").intern());
        typeNames.put(Integer.valueOf(7), Hdbf8abc0._se_v1("").intern());
        typeNames.put(Integer.valueOf(8), Hdbf8abc0._se_v1("").intern());
        typeNames.put(Integer.valueOf(8), Hdbf8abc0._se_v1("").intern());
        typeNames.put(Integer.valueOf(9), Hdbf8abc0._se_v1("").intern());
        typeNames.put(Integer.valueOf(10), Hdbf8abc0._se_v1("").intern());
        typeNames.put(Integer.valueOf(11), Hdbf8abc0._se_v1("").intern());
        typeNames.put(Integer.valueOf(12), Hdbf8abc0._se_v1("").intern());
    }

    // Created after the table is filled, since the constructor looks names up in it.
    private static NetworkType INSTANCE = new NetworkType();

    // The stored value has two parts; the second one names the type.
    private String parseType(String key) {
        if (!TextUtils.isEmpty(key)) {
            // split takes a regular expression and drops trailing empty parts. A value that ends
            // in the separator therefore yields one part, and the method returns the empty string.
            String[] keyArr = key.split(Hdbf8abc0._se_v1("").intern());
            if (keyArr.length == 2) {
                return keyArr[1];
            }
        }
        return "";
    }

    private int lookupType() {
        String typeName = parseType(SystemPropertyReader.get(Hdbf8abc0._se_v1("").intern(), ""));
        if (TextUtils.isEmpty(typeName)) {
            return 0;
        }
        // Keys 4 and 5 share one name, so a match on that name returns whichever key HashMap
        // iteration reaches first.
        for (Map.Entry<Integer, String> entry : typeNames.entrySet()) {
            if (typeName.equals(entry.getValue())) {
                return entry.getKey().intValue();
            }
        }
        return 0;
    }

    private int readStoredType() {
        return SystemPropertyReader.getInt(Hdbf8abc0._se_v1("").intern(), 0);
    }

    public static NetworkType getInstance() {
        return INSTANCE;
    }

    private NetworkType() {
        this.networkType = readStoredType();
        // 0 is the default when no stored value is found, and only in that case is the name lookup
        // tried.
        if (this.networkType == 0) {
            this.networkType = lookupType();
        }
        Logger.info(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern() + this.networkType);
    }

    public int getNetworkType() {
        return this.networkType;
    }
}
