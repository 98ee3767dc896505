/*
 * Maps string tags to classes and builds a fresh instance of the class registered for a tag, cast
 * to d; the static initializer fills the map once, and later calls only read it.
 */
package com.huawei.updatesdk.core.factory;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.updatesdk.a.b.c.c.d;
import com.huawei.updatesdk.service.appmgr.bean.AppBean;
import com.huawei.updatesdk.service.appmgr.bean.AppInfo2;

import java.util.HashMap;
import java.util.Map;

public class ClassRegistry{
    private static final Map<String, Class> registry = new HashMap<>();

    static {
        registry.put(Hdbf8abc0._se_v1("").intern(), AppInfo2.class);
        registry.put(Hdbf8abc0._se_v1("").intern(), AppBean.class);
    }

    public static d create(String tag)
            throws IllegalAccessException, InstantiationException {
        Class clazz = registry.get(tag);
        if (clazz != null) {
            return (d) clazz.newInstance();
        }
        // An unknown tag, including null, ends here with the tag appended to the message.
        throw new InstantiationException(Hdbf8abc0._se_v1("").intern() + tag);
    }
}
