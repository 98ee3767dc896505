package com.huawei.hms.base.log;

import android.content.Context;

/**
 * A log output: receives each formatted record and its init call.
 */
public interface b {
    void a(String header, int level, String tag, String message);

    void a(Context context, String tag);
}
