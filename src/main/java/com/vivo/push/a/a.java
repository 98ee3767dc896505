/*
 * Sends PushCommand objects to another package's push component through explicit intents. The
 * first public method picks its action and class names from t.d's check on the target package. A
 * target that fails this check must have a receiver for the action. It then adds extras, including
 * a signature made with a key and an encoded public key. The second public method first tries a
 * b_2 client and falls back to an intent. Both end in the private helper that starts a service and
 * falls back to a broadcast, and both log failures instead of rethrowing them.
 */
package com.vivo.push.a;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.PushCommand;
import com.vivo.push.a_2;
import com.vivo.push.b_2;
import com.vivo.push.keystore.d;
import com.vivo.push.util.PushLogger;
import com.vivo.push.util.t;
import com.vivo.push.util.u;

import java.util.List;

public final class a {

    public static void a(Context context, PushCommand command, String packageName) {
        String key = Hdbf8abc0._se_v1("").intern();
        String errorMessage = Hdbf8abc0._se_v1("").intern();
        try {
            boolean isPushService = t.d(context, packageName);

            String action;
            if (isPushService) {
                action = Hdbf8abc0._se_v1("").intern();
            } else {
                action = Hdbf8abc0._se_v1("").intern();
            }
            // An empty package name is logged and thrown, but the catch below only logs it, so
            // callers never see the exception.
            if (TextUtils.isEmpty(packageName)) {
                PushLogger.c(context, errorMessage);
                throw new Exception(errorMessage);
            }
            // Targets that pass t.d skip the receiver lookup; the others need at least one
            // matching receiver, or nothing is sent.
            if ((isPushService) || (a(context, action, packageName))) {
                // A command without a package is stamped with the caller's own package name.
                if (TextUtils.isEmpty(command.a())) {
                    command.a(context.getPackageName());
                }
                Intent intent = new Intent();
                intent.setFlags(1048576);
                // The action is set only when non-empty, so an empty name leaves the intent
                // addressed by package and class alone.
                if (!TextUtils.isEmpty(action)) {
                    intent.setAction(action);
                }
                intent.setPackage(packageName);
                intent.setClassName(packageName, isPushService ? Hdbf8abc0._se_v1("").intern() : Hdbf8abc0._se_v1("").intern());
                intent.putExtra(Hdbf8abc0._se_v1("").intern(), com.vivo.push.util.a.a(context).a(key));
                // The command adds its own data before the fixed, signature and public-key extras
                // are appended.
                command.b(intent);
                intent.putExtra(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
                // The same key string whose stored value was attached above is signed here.
                intent.putExtra(Hdbf8abc0._se_v1("").intern(), d.a(context).a().sign(key));
                intent.putExtra(Hdbf8abc0._se_v1("").intern(), u.a(d.a(context).a().getPublicKey2()));
                a(context, intent);
            }
            return;
        } catch (Exception exception) {
            PushLogger.a(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern(), exception);
        }
    }

    public static void a(Context context, String packageName, PushCommand command) {
        // The command's boolean picks both the client name and the target class name below.
        boolean serviceCommand = command.c();
        b_2 client = b_2.a(context, serviceCommand ? Hdbf8abc0._se_v1("").intern() : Hdbf8abc0._se_v1("").intern());
        boolean available = client.a();
        if (TextUtils.isEmpty(command.a())) {
            command.a(context.getPackageName());
        }
        String tag = Hdbf8abc0._se_v1("").intern();
        if (available) {
            String currentPackage = context.getPackageName();
            // The client path is skipped when the current package equals a fixed name; otherwise
            // the message carries the command's package, the target and an empty Bundle.
            if (!Hdbf8abc0._se_v1("").intern().equals(currentPackage)) {
                a_2 message = new a_2(command.a(), packageName, new Bundle());
                command.a(message);
                // A successful client send ends here; a failure is logged twice and falls through
                // to the intent path.
                if (client.a(message.b())) {
                    return;
                }
                String failureMessage = Hdbf8abc0._se_v1("").intern();
                PushLogger.b(tag, failureMessage);
                PushLogger.c(context, failureMessage);
            }
        }
        // Fall back to delivering the command through an explicit intent
        Intent intent = new Intent(Hdbf8abc0._se_v1("").intern());
        intent.setPackage(packageName);
        intent.setClassName(packageName, serviceCommand ? Hdbf8abc0._se_v1("").intern() : Hdbf8abc0._se_v1("").intern());
        // The command writes its data into the fallback intent.
        command.a(intent);
        try {
            a(context, intent);
            return;
        } catch (Exception exception) {
            PushLogger.a(tag, Hdbf8abc0._se_v1("").intern(), exception);
        }
    }

    private static boolean a(Context context, String action, String packageName) {
        String tag = Hdbf8abc0._se_v1("").intern();
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        try {
            // Checks whether the target package has a receiver for this action
            List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 576);
            // A null or empty result counts as no receiver, and so does any exception during the
            // query.
            if ((receivers != null) && (receivers.size() > 0)) {
                return true;
            }
            PushLogger.b(tag, new StringBuilder(Hdbf8abc0._se_v1("").intern()).append(action)
                    .append(Hdbf8abc0._se_v1("").intern())
                    .append(packageName).toString());
            return false;
        } catch (Exception exception) {
            PushLogger.b(tag, Hdbf8abc0._se_v1("").intern());
            return false;
        }
    }

    private static void a(Context context, Intent intent) throws Exception {
        String tag = Hdbf8abc0._se_v1("").intern();
        // A null context is the only case that throws from this helper; a failure to start the
        // service is handled locally.
        if (context == null) {
            PushLogger.d(tag, Hdbf8abc0._se_v1("").intern());
            throw new Exception(Hdbf8abc0._se_v1("").intern());
        }
        try {
            context.startService(intent);
            return;
        } catch (Exception exception) {
            // Starting the service failed, so send the intent as a broadcast instead
            PushLogger.a(tag, Hdbf8abc0._se_v1("").intern(), exception);
            // Clearing the component turns the explicit service intent into a broadcast limited to
            // receivers in the set package.
            intent.setComponent(null);
            context.sendBroadcast(intent);
        }
    }
}
