/*
 * Reads a string value for a key through a reflective static call that takes one String argument.
 * It returns null when the call does not succeed, and DeviceIdUtil treats null and empty alike
 * through TextUtils.isEmpty.
 */
package com.meizu.cloud.pushsdk.common;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.meizu.cloud.pushsdk.reflect.ClassProvider;
import com.meizu.cloud.pushsdk.reflect.ReflectResult;

public class PropertyReader {
    public static String getProperty(String key) {
        ClassProvider classProvider = ClassProvider.forName(Hdbf8abc0._se_v1("").intern());
        Class[] paramTypes = {String.class};
        ReflectResult result = classProvider.method(Hdbf8abc0._se_v1("").intern(), paramTypes).invokeStatic(key);
        if (!result.success) return null;
        return (String) result.value;
    }
}
