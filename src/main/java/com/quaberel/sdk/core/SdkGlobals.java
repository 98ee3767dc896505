/*
 * Shared static state; ServiceDiscovery sets the two service-name fields.
 */
package com.quaberel.sdk.core;

import android.content.Context;

public final class SdkGlobals {
    public static Context appContext;
    public static String servicePackageName;
    public static String serviceClassName;
}
