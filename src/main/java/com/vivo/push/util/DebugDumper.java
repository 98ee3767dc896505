package com.vivo.push.util;

import android.content.Context;

import java.util.Map;

/**
 * Writes one of the app's stored preference files to the debug log.
 */
public final class DebugDumper {
    private static final String TAG = DebugDumper.class.getSimpleName();
    private Map<String, ?> values;

    public final void init(Context context, String name) {
        values = context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll();
    }

    public final void dump() {
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            PushLogger.debug(TAG, entry.getKey() + entry.getValue());
        }
    }
}
