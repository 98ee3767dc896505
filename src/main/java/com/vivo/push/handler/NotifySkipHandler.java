/*
 * Handles a click on a push notification. It checks that the command targets this app, dismisses
 * the notification, reports the click, and then acts on the message's skip type. Type 1 launches
 * the app on a new thread through LaunchAppTask, type 2 opens a URI with one of two allowed
 * prefixes, type 3 only reports, and type 4 starts an intent URI limited to this app's own
 * exported activities. For types 1 to 4, reportMessage hands the message to ReportMessageTask on
 * the ThreadPool, except where type 4 refuses an intent before trying to start it. An unknown type
 * and a package mismatch are only logged.
 */
package com.vivo.push.handler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.PushCommand;
import com.vivo.push.TagManager;
import com.vivo.push.ThreadPool;
import com.vivo.push.command.NotificationCommand;
import com.vivo.push.command.ReportCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.NotificationItemCodec;
import com.vivo.push.util.NotifyAdapterUtil;
import com.vivo.push.util.PushLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class NotifySkipHandler extends BaseMessageHandler
{
    public NotifySkipHandler(PushCommand pushCommand)
    {
        super(pushCommand);
    }

    /**
     * Static accessor that lets other classes reach this handler's inherited context.
     */
    public static Context getContext(NotifySkipHandler handler)
    {
        return handler.context;
    }

    /**
     * Package-level entry point to putParams, called by LaunchAppTask.
     */
    public static Intent applyParams(Intent intent, Map map)
    {
        return putParams(intent, map);
    }

    /**
     * Copies every entry with a non-null key into the intent as a string extra; a null value is
     * passed as is. A null map leaves the intent unchanged. Returns the same intent so calls can
     * be chained.
     */
    private static Intent putParams(Intent intent, Map<String, String> map)
    {
        if (map != null && map.entrySet() != null)
        {
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            do
            {
                if (!iterator.hasNext())
                {
                    break;
                }
                Map.Entry<String, String> entry = iterator.next();
                if (entry != null && entry.getKey() != null)
                {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            } while (true);
        }
        return intent;
    }

    @Override
    public final void handleCommand(PushCommand pushCommand)
    {
        // The cast assumes the dispatcher only routes NotificationCommand instances here; any
        // other type throws ClassCastException.
        NotificationCommand notificationCommand = (NotificationCommand) pushCommand;
        InsideNotificationItem insideNotificationItem = notificationCommand.getItem();
        String str1 = Hdbf8abc0._se_v1("").intern();
        if (insideNotificationItem == null)
        {
            PushLogger.debug(str1, Hdbf8abc0._se_v1("").intern());
            return;
        }
        UPSNotificationMessage message = NotificationItemCodec.decode(insideNotificationItem);
        String str2 = notificationCommand.getContent();
        // The command's content must equal this app's package name. Only then is the notification
        // cancelled, the click reported and the skip type acted on.
        boolean flag = context.getPackageName().equals(str2);
        if (flag)
        {
            NotifyAdapterUtil.cancelNotify(context);
        }
        if (flag)
        {
            // Report 1030 carries the message id, the package name and, when it can be read and is
            // non-empty, the app's version name. TagManager sends it before the skip action runs.
            ReportCommand responsecommand = new ReportCommand(1030L);
            HashMap<String, String> hashmap = new HashMap<>();
            hashmap.put(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            String str3 = String.valueOf(notificationCommand.getMsgId());
            hashmap.put(Hdbf8abc0._se_v1("").intern(), str3);
            String str4 = context.getPackageName();
            hashmap.put(Hdbf8abc0._se_v1("").intern(), str4);
            Context context1 = context;
            String str5 = context1.getPackageName();
            String str6 = AppUtils.getVersionName(context1, str5);
            if (!TextUtils.isEmpty(str6))
            {
                hashmap.put(Hdbf8abc0._se_v1("").intern(), str6);
            }
            responsecommand.setExtras(hashmap);
            TagManager tagmanager = TagManager.getInstance();
            tagmanager.sendCommand(responsecommand);
            PushLogger.debug(str1, (new StringBuilder(Hdbf8abc0._se_v1("").intern())).append(message.getSkipType()).append(Hdbf8abc0._se_v1("").intern()).toString());
            int j = message.getSkipType();
            // Skip type 1: bring the app's task (or its launcher activity) to the front
            if (j == 1)
            {
                Context context3 = context;
                Map<String, String> map = message.getParams();
                // Runs on a new thread, so reportMessage is called without waiting for the launch.
                new Thread(new LaunchAppTask(this, context3, map)).start();
                reportMessage(message);
                return;
            }
            // Skip type 2: open the skip content as a URI
            if (j == 2)
            {
                String str10 = message.getSkipContent();
                // Only content starting with one of the two prefixes is opened. Anything else is
                // logged but still reported below.
                boolean flag3 = str10.startsWith(Hdbf8abc0._se_v1("").intern());
                if (!flag3)
                {
                    flag3 = str10.startsWith(Hdbf8abc0._se_v1("").intern());
                }
                if (flag3)
                {
                    Uri uri = Uri.parse(str10);
                    Intent intent6 = new Intent(Hdbf8abc0._se_v1("").intern(), uri);
                    intent6.setFlags(0x10000000);
                    putParams(intent6, message.getParams());
                    try
                    {
                        context.startActivity(intent6);
                    }
                    catch (Exception exception)
                    {
                        // When no activity can handle the URI, startActivity throws; the error is
                        // logged and the message is still reported.
                        PushLogger.error(str1, Hdbf8abc0._se_v1("").intern().concat(String.valueOf(uri)));
                    }
                }
                else
                {
                    PushLogger.error(str1, Hdbf8abc0._se_v1("").intern());
                }
                reportMessage(message);
                return;
            }
            // Type 3 has no action of its own; the click is only reported.
            if (j == 3)
            {
                reportMessage(message);
                return;
            }
            // Skip type 4: start an intent URI, restricted to this app's own exported activities
            if (j == 4)
            {
                String str11 = message.getSkipContent();
                try
                {
                    // Flag 1 is Intent.URI_INTENT_SCHEME, so the content is parsed as an intent:
                    // URI with its extras.
                    Intent intent7 = Intent.parseUri(str11, 1);
                    String str12 = intent7.getPackage();
                    boolean flag25 = TextUtils.isEmpty(str12);
                    String separator = Hdbf8abc0._se_v1("").intern();
                    // An explicit package other than this app's ends processing here, before
                    // reportMessage. An empty package passes on to the component check.
                    if (!flag25 && !context.getPackageName().equals(str12))
                    {
                        String str7 = (new StringBuilder(Hdbf8abc0._se_v1("").intern())).append(context.getPackageName()).append(separator).append(intent7.getPackage()).toString();
                        PushLogger.error(str1, str7);
                        return;
                    }
                    String componentPackage;
                    if (intent7.getComponent() == null)
                    {
                        componentPackage = null;
                    }
                    else
                    {
                        componentPackage = intent7.getComponent().getPackageName();
                    }
                    // The same rule applies to an explicit component. For example, a component in
                    // another package returns here, while a missing component passes.
                    if (!TextUtils.isEmpty(componentPackage) && !context.getPackageName().equals(componentPackage))
                    {
                        String s3 = (new StringBuilder(Hdbf8abc0._se_v1("").intern()))
                            .append(context.getPackageName())
                            .append(separator)
                            .append(intent7.getPackage())
                            .toString();
                        PushLogger.error(str1, s3);
                        return;
                    }
                    // Clearing the selector and forcing the package to this app means the intent
                    // can only resolve within this package.
                    intent7.setSelector(null);
                    intent7.setPackage(context.getPackageName());
                    // Adds FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TOP, needed because a
                    // non-Activity context starts the activity.
                    intent7.addFlags(0x14000000);
                    putParams(intent7, message.getParams());
                    // Flag 65536 is PackageManager.MATCH_DEFAULT_ONLY. A resolved activity that is
                    // not exported is refused without being reported. A null result still reaches
                    // startActivity, which throws into the catch when nothing matches.
                    ActivityInfo activityinfo = intent7.resolveActivityInfo(context.getPackageManager(), 65536);
                    if (activityinfo != null && !activityinfo.exported)
                    {
                        String s6 = (new StringBuilder(Hdbf8abc0._se_v1("").intern())).append(activityinfo.toString()).toString();
                        PushLogger.error(str1, s6);
                        return;
                    }
                    context.startActivity(intent7);
                }
                catch (Exception exception1)
                {
                    String str9 = String.valueOf(str11);
                    // Parse and start failures are logged with the raw content, and the message is
                    // still reported afterwards.
                    PushLogger.error(str1, Hdbf8abc0._se_v1("").intern().concat(str9), exception1);
                }
                reportMessage(message);
                return;
            }
            // Any other skip type is only logged, with no report.
            PushLogger.error(str1, (new StringBuilder(Hdbf8abc0._se_v1("").intern())).append(message.getSkipType()).toString());
            return;
        }
        else
        {
            // A mismatch logs the message and the comparison result; nothing is cancelled or
            // reported.
            String str7 = (new StringBuilder(Hdbf8abc0._se_v1("").intern())).append(message).append(Hdbf8abc0._se_v1("").intern()).append(flag).toString();
            PushLogger.error(str1, str7);
            return;
        }
    }

    /**
     * Hands the message to ReportMessageTask on the shared ThreadPool, so reporting does not block
     * the handler.
     */
    private void reportMessage(UPSNotificationMessage upsnotificationmessage)
    {
        ReportMessageTask reportmessagetask = new ReportMessageTask(this, upsnotificationmessage);
        ThreadPool.execute(reportmessagetask);
    }
}
