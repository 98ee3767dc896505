/*
 * Applies a command that switches this app's own push service and broadcast receiver between the
 * enabled, disabled and default states. Each component is found by resolving an action intent
 * limited to the app's package, including disabled components, and only the first match is
 * changed. handleCommand reads two state codes from an IntPairCommand: first the service code,
 * then the receiver code. It does nothing while the app is in the foreground. enableService and
 * disableService are public static, so they can be called without a command, and findReceivers
 * falls back to a second action when the first finds nothing.
 */
package com.vivo.push.handler;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.vivo.push.BaseCommandHandler;
import com.vivo.push.PushCommand;
import com.vivo.push.command.IntPairCommand;
import com.vivo.push.sdk.PushSdk;
import com.vivo.push.util.PackageUtils;
import com.vivo.push.util.PushLogger;

import java.util.List;

/**
 * Command handler built with the command it will process; the context used below is inherited from
 * the base class.
 */
final class ComponentToggleHandler extends BaseCommandHandler {
    public ComponentToggleHandler(PushCommand command) {
        super(command);
    }

    /**
     * Returns true only when it actually switched the service to enabled, and false when it was
     * already enabled or no service matched the action.
     */
    public static boolean enableService(Context context) {
        boolean ret = false;
        // The package restriction means only this app's own service can match the action.
        Intent intent = new Intent(StringDecryptor._se_v1("").intern());
        intent.setPackage(context.getPackageName());

        // GET_DISABLED_COMPONENTS is required, because a service that was disabled earlier would
        // otherwise be missing from the result and could never be enabled again.
        List<ResolveInfo> resolveInfo =
                context.getPackageManager().queryIntentServices(
                        intent,
                        PackageManager.GET_RESOLVED_FILTER | PackageManager.GET_DISABLED_COMPONENTS);
        String tag = StringDecryptor._se_v1("").intern();
        if (resolveInfo != null && resolveInfo.size() > 0) {
            PackageManager pm = context.getPackageManager();
            // Only the first resolved service is toggled; any further matches are left as they
            // are.
            ComponentName cn = new ComponentName(context, resolveInfo.get(0).serviceInfo.name);
            int state = pm.getComponentEnabledSetting(cn);
            // A state of default is treated as not enabled, so it is forced to enabled as well; an
            // already-enabled service is not rewritten.
            if (state != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                // DONT_KILL_APP keeps the running process alive while the component state changes.
                pm.setComponentEnabledSetting(
                        cn,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
                ret = true;
                PushLogger.debug(tag, StringDecryptor._se_v1("").intern());
            } else {
                ret = false;
                PushLogger.debug(tag, StringDecryptor._se_v1("").intern());
            }
        } else {
            ret = false;
            // If no matching service is declared, this is logged as an error and reported as
            // false.
            PushLogger.error(tag, StringDecryptor._se_v1("").intern());
        }
        return ret;
    }

    /**
     * Mirror of enableService: it returns true only when the first matching service was switched
     * to disabled, and false when it was already disabled or none was found.
     */
    public static boolean disableService(Context context) {
        boolean ret = false;
        Intent intent = new Intent(StringDecryptor._se_v1("").intern());
        intent.setPackage(context.getPackageName());

        List<ResolveInfo> resolveInfo =
                context.getPackageManager().queryIntentServices(
                        intent,
                        PackageManager.GET_RESOLVED_FILTER | PackageManager.GET_DISABLED_COMPONENTS);

        String tag = StringDecryptor._se_v1("").intern();
        if (resolveInfo != null && resolveInfo.size() > 0) {
            PackageManager pm = context.getPackageManager();
            ComponentName cn = new ComponentName(context, resolveInfo.get(0).serviceInfo.name);
            int state = pm.getComponentEnabledSetting(cn);
            // Both the enabled and the default states count as not disabled here, so either one is
            // changed to disabled.
            if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                pm.setComponentEnabledSetting(
                        cn,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
                ret = true;
                PushLogger.debug(tag, StringDecryptor._se_v1("").intern());
            } else {
                ret = false;
                PushLogger.debug(tag, StringDecryptor._se_v1("").intern());
            }
        } else {
            ret = false;
            PushLogger.error(tag, StringDecryptor._se_v1("").intern());
        }
        return ret;
    }


    /**
     * 查找广播资源
     */
    private static List<ResolveInfo> findReceivers(Context context) {
        // The first lookup uses the primary action; an exception from the package manager is
        // swallowed and leaves the list null.
        Intent intent = new Intent(StringDecryptor._se_v1("").intern());
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> resolveInfo = null;
        try {

            resolveInfo =
                    context.getPackageManager().queryBroadcastReceivers(
                            intent,
                            PackageManager.GET_RESOLVED_FILTER | PackageManager.GET_DISABLED_COMPONENTS);

        } catch (Exception ex) {}
        // A null or an empty result both trigger the second lookup, so the method can still return
        // null when both queries fail, and callers must check for that.
        if (resolveInfo == null || resolveInfo.size() <= 0) {
            // 未找到时用第二个action再查一次
            Intent intent2 = new Intent(StringDecryptor._se_v1("").intern());
            intent2.setPackage(context.getPackageName());
            try {
                resolveInfo =
                        context.getPackageManager().queryBroadcastReceivers(
                                intent2,
                                PackageManager.GET_RESOLVED_FILTER | PackageManager.GET_DISABLED_COMPONENTS);
            } catch (Exception ex) {}
        }
        return resolveInfo;
    }

    /**
     * Returns at once when this app is the foreground package, so component states change only
     * while it is in the background.
     */
    @Override
    public final void handleCommand(PushCommand command) {
        String foreGroundPkg = PackageUtils.getForegroundPackage(context);
        String pkg = context.getPackageName();
        if (pkg.equals(foreGroundPkg)) {
            return;
        }
        // The cast assumes an IntPairCommand. getStart holds the service state code and getEnd the
        // receiver code, and each is compared with the PackageManager constants (default 0,
        // enabled 1, disabled 2).
        IntPairCommand actCommand = (IntPairCommand) command;
        final int serviceEna = actCommand.getStart();
        final int reviverEna = actCommand.getEnd();

        PushLogger.debug(
                StringDecryptor._se_v1("").intern(),
                StringDecryptor._se_v1("").intern() + serviceEna
                        + StringDecryptor._se_v1("").intern() + reviverEna);
        String tag = StringDecryptor._se_v1("").intern();

        String alreadyDefaultMsg = StringDecryptor._se_v1("").intern();
        String msg;
        // 对service进行ena/dis
        if (serviceEna == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            disableService(context);
        } else if (serviceEna == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            enableService(context);
        } else if (serviceEna == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
            Intent intent = new Intent(StringDecryptor._se_v1("").intern());
            intent.setPackage(context.getPackageName());

            List<ResolveInfo> resolveInfo =
                    context.getPackageManager().queryIntentServices(
                            intent,
                            PackageManager.GET_RESOLVED_FILTER | PackageManager.GET_DISABLED_COMPONENTS);


            if (resolveInfo != null && resolveInfo.size() > 0) {
                PackageManager pm = context.getPackageManager();
                ComponentName cn = new ComponentName(context, resolveInfo.get(0).serviceInfo.name);
                int state = pm.getComponentEnabledSetting(cn);
                // Example: a service at disabled (2) differs from default (0), so it is reset; if
                // it is already 0, the shared already-default message is logged instead.
                if (state != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                    pm.setComponentEnabledSetting(
                            cn,
                            PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                            PackageManager.DONT_KILL_APP);
                    msg = StringDecryptor._se_v1("").intern();
                } else {
                    msg = alreadyDefaultMsg;
                }
                PushLogger.debug(tag, msg);
            } else {
                PushLogger.error(tag, StringDecryptor._se_v1("").intern());
            }
        }
        // 对reciver进行ena/dis
        if (reviverEna == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            // findReceivers may return null, and only the first match's activityInfo name is used.
            List<ResolveInfo> resolveInfo = findReceivers(context);
            if (resolveInfo != null && resolveInfo.size() > 0) {
                String received = resolveInfo.get(0).activityInfo.name;
                // An empty name only produces a log message here, yet the reset below still runs.
                if (TextUtils.isEmpty(received)) {
                    msg = StringDecryptor._se_v1("").intern();
                } else {
                    PackageManager pm = context.getPackageManager();
                    ComponentName cn = new ComponentName(context, received);
                    int state = pm.getComponentEnabledSetting(cn);
                    if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                        pm.setComponentEnabledSetting(
                                cn,
                                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                PackageManager.DONT_KILL_APP);
                        msg = StringDecryptor._se_v1("").intern();

                    } else {
                        msg = StringDecryptor._se_v1("").intern();
                    }
                }
                PushLogger.debug(tag,msg);
            } else {
                PushLogger.error(tag, StringDecryptor._se_v1("").intern());
            }
            // The SDK reset runs after every receiver-disable code, even when no receiver was
            // found or its state did not change.
            PushSdk.getInstance().reset();
        } else if (reviverEna == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            List<ResolveInfo> resolveInfo = findReceivers(context);

            if (resolveInfo != null && resolveInfo.size() > 0) {
                String received = resolveInfo.get(0).activityInfo.name;
                if (TextUtils.isEmpty(received)) {
                    msg = StringDecryptor._se_v1("").intern();
                    PushLogger.debug(tag, msg);
                    // Returning here skips nothing else, because the receiver block is the
                    // method's last step.
                    return;
                }
                PackageManager pm = context.getPackageManager();
                ComponentName cn = new ComponentName(context, received);
                int state = pm.getComponentEnabledSetting(cn);
                if (state != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                    pm.setComponentEnabledSetting(
                            cn,
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                    msg = StringDecryptor._se_v1("").intern();
                    PushLogger.debug(tag, msg);
                } else {
                    msg = StringDecryptor._se_v1("").intern();
                    PushLogger.debug(tag, msg);
                }
            } else {
                PushLogger.error(tag, StringDecryptor._se_v1("").intern());
            }
        } else if (reviverEna == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
            List<ResolveInfo> resolveInfo = findReceivers(context);

            if (resolveInfo != null && resolveInfo.size() > 0) {
                String received = resolveInfo.get(0).activityInfo.name;
                if (TextUtils.isEmpty(received)) {
                    msg = StringDecryptor._se_v1("").intern();
                    PushLogger.debug(tag,msg);
                    return;
                }
                PackageManager pm = context.getPackageManager();
                ComponentName cn = new ComponentName(context, received);
                int state = pm.getComponentEnabledSetting(cn);
                // Same check as the service default branch, and it reuses the already-default
                // message.
                if (state != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                    pm.setComponentEnabledSetting(
                            cn,
                            PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                            PackageManager.DONT_KILL_APP);
                    msg = StringDecryptor._se_v1("").intern();
                    PushLogger.debug(tag, msg);
                } else {
                    PushLogger.debug(tag, alreadyDefaultMsg);
                }
            } else {
                PushLogger.error(tag,StringDecryptor._se_v1("").intern());
            }
        }
    }


}
