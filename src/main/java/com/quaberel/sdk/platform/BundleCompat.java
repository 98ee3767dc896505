/*
 * Reads an IBinder out of a Bundle through a Bundle method looked up once by reflection and kept
 * in static fields, returning null whenever the lookup or the call fails.
 */
package com.quaberel.sdk.platform;

import android.os.Bundle;
import android.os.IBinder;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class BundleCompat {
    public static final class BinderReflector {
        private static Method binderMethod;
        private static boolean lookupAttempted;

        public static IBinder getBinderFromBundle(Bundle bundle, String key) {
            if (!lookupAttempted) {
                try {
                    Method getMethod = Bundle.class.getMethod(Hdbf8abc0._se_v1("").intern(), String.class);
                    binderMethod = getMethod;
                    getMethod.setAccessible(true);
                } catch (NoSuchMethodException ignored) {
                }
                // Set even when the lookup failed, so it is never retried.
                lookupAttempted = true;
            }
            if (binderMethod == null) {
                return null;
            }
            try {
                return (IBinder) binderMethod.invoke(bundle, key);
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ignored) {
                // After any failed call the method is dropped, so every later call returns null.
                binderMethod = null;
                return null;
            }
        }
    }
}
