package com.tencent.bugly.beta.global;

import android.content.Context;

// the beta module's state; v its context
public final class e {
    public static final e b = new e();
    public Context v;
}
