/*
 * Runnable that brings the host app to the foreground when a notification is opened, copying the
 * message's parameters into the intent as extras. It first looks through the running tasks for one
 * whose top activity belongs to this package and restarts that activity. If none is found or the
 * scan throws, it falls back to the package's launch intent. If the package has no launch intent,
 * it only logs an error.
 */
package com.vivo.push.handler;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.util.PushLogger;

import java.util.List;
import java.util.Map;

final class LaunchAppTask implements Runnable
{
    public final NotifySkipHandler handler;
    public final Context context;
    /**
     * String key/value pairs from the notification message; they are added as intent extras by
     * NotifySkipHandler.applyParams.
     */
    public final Map params;

    public LaunchAppTask(NotifySkipHandler notifyskiphandler, Context context, Map map)
    {
        handler = notifyskiphandler;
        this.context = context;
        params = map;
    }

    @Override
    public final void run()
    {
        String s = Hdbf8abc0._se_v1("").intern();
        String s1 = context.getPackageName();
        ActivityManager activitymanager = (ActivityManager) context.getSystemService(Hdbf8abc0._se_v1("").intern());
        try
        {
            // Reads at most 100 tasks; the first one whose top activity is in this package wins.
            List<ActivityManager.RunningTaskInfo> runningTasks = activitymanager.getRunningTasks(100);
            if (runningTasks != null)
            {
                // Bring an existing task of this app to the front if there is one
                for (ActivityManager.RunningTaskInfo info : runningTasks)
                {
                    ComponentName componentname = info.topActivity;
                    if (componentname.getPackageName().equals(s1))
                    {
                        PushLogger.debug(s, (new StringBuilder(Hdbf8abc0._se_v1("").intern())).append(componentname.getClassName()).toString());
                        Intent intent = new Intent();
                        intent.setComponent(componentname);
                        // 0x14000000 is FLAG_ACTIVITY_NEW_TASK plus FLAG_ACTIVITY_CLEAR_TOP.
                        // NEW_TASK is needed because a plain Context, not an Activity, starts the
                        // activity.
                        intent.setFlags(0x14000000);
                        NotifySkipHandler.applyParams(intent, params);
                        context.startActivity(intent);
                        return;
                    }
                }
            }
        }
        catch (Exception exception)
        {
            // Any exception during the scan is logged and ends in the launch-intent fallback
            // below.
            PushLogger.error(s, Hdbf8abc0._se_v1("").intern(), exception);
        }
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent != null)
        {
            // 0x10000000 is FLAG_ACTIVITY_NEW_TASK, for the same non-Activity context reason.
            launchIntent.setFlags(0x10000000);
            NotifySkipHandler.applyParams(launchIntent, params);
            context.startActivity(launchIntent);
            return;
        }
        PushLogger.error(s, Hdbf8abc0._se_v1("").intern());
    }
}
