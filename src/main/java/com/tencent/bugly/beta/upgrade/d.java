package com.tencent.bugly.beta.upgrade;

// the upgrade state; e_3 the listener the app set, if any
public final class d {
    public static final d a_4 = new d();
    public Object e_3;
}
