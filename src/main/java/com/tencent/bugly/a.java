package com.tencent.bugly;

import android.content.Context;

// a module that b starts when its switch is on
public abstract class a {
    public int id;

    public abstract void init(Context context, boolean debuggable, BuglyStrategy strategy);
}
