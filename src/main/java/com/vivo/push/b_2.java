/*
 * Each call resolves the action afresh through the package manager and takes the first matching
 * service, so the answer can change between calls. Sending names that service by package and
 * class, copies the bundle into the intent's extras and reports whether startService found it.
 */
package com.vivo.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.List;

/**
 * The client to the service that answers an action: available when some service answers it,
 * and hands it a bundle by starting it.
 */
public final class b_2 {
    private final Context context;
    private final String action;

    private b_2(Context context, String action) {
        this.context = context;
        this.action = action;
    }

    public static b_2 a(Context context, String action) {
        return new b_2(context, action);
    }

    private ResolveInfo resolve() {
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(new Intent(action), 0);
        // A null or empty list means no service answers, and both public methods then report
        // false.
        return services == null || services.isEmpty() ? null : services.get(0);
    }

    public final boolean a() {
        return resolve() != null;
    }

    public final boolean a(Bundle bundle) {
        ResolveInfo service = resolve();
        if (service == null) {
            return false;
        }
        Intent intent = new Intent(action);
        intent.setClassName(service.serviceInfo.packageName, service.serviceInfo.name);
        intent.putExtras(bundle);
        ComponentName started = context.startService(intent);
        return started != null;
    }
}
