/*
 * Exposes two boolean queries. Each is a reflective static call with no arguments, and its outcome
 * is returned as a ReflectResult. Callers should check the result's success flag before reading
 * its value, as PropertyReader and DeviceIdUtil do with their results.
 */
package com.meizu.cloud.pushsdk.common;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.meizu.cloud.pushsdk.reflect.ClassProvider;
import com.meizu.cloud.pushsdk.reflect.ReflectResult;

public class PushSwitchReader {

    public static ReflectResult<Boolean> getPushSwitch() {
        final ClassProvider aClass = ClassProvider.forName(Hdbf8abc0._se_v1("").intern());
        return aClass.method(Hdbf8abc0._se_v1("").intern(), new Class[]{ }).invokeStatic();
    }

    public static ReflectResult<Boolean> getPushStatus() {
        final ClassProvider aClass = ClassProvider.forName(Hdbf8abc0._se_v1("").intern());
        return aClass.method(Hdbf8abc0._se_v1("").intern(), new Class[]{ }).invokeStatic();
    }

}
