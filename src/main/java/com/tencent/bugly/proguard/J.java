/*
 * Keeps byte arrays as Base64 text without line wraps, in one private preferences file per type,
 * named after this class followed by the type number. Writing encodes and saves one key; reading
 * decodes every entry of a type into a new map. Both run the optional callback once the store work
 * is done.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.tencent.bugly.a;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// the SDK's store: values kept by type and key
public final class J {
    private static J instance;
    private final Context context;

    private J(Context context) {
        this.context = context;
    }

    public static synchronized J a(Context context, List<a> modules) {
        if (instance == null) {
            instance = new J(context);
        }
        return instance;
    }

    private SharedPreferences preferences(int type) {
        return context.getSharedPreferences(J.class.getName() + type, Context.MODE_PRIVATE);
    }

    // stores the value; done runs after when given
    public boolean a(int type, String key, byte[] value, Runnable done, boolean sync) {
        SharedPreferences.Editor editor = preferences(type).edit().putString(key, Base64.encodeToString(value, Base64.NO_WRAP));
        boolean stored = true;
        if (sync) {
            // commit blocks and returns whether the write reached storage; apply returns at once,
            // so that path reports true regardless.
            stored = editor.commit();
        } else {
            editor.apply();
        }
        if (done != null) {
            done.run();
        }
        return stored;
    }

    public Map<String, byte[]> a(int type, Runnable done, boolean sync) {
        Map<String, byte[]> values = new HashMap<>();
        for (Map.Entry<String, ?> entry : preferences(type).getAll().entrySet()) {
            values.put(entry.getKey(), Base64.decode(String.valueOf(entry.getValue()), Base64.NO_WRAP));
        }
        if (done != null) {
            done.run();
        }
        return values;
    }
}
