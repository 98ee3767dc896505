/*
 * Runs a task once after a delay, using an exact alarm that may fire even while the device is idle
 * and arrives as a broadcast. schedule() registers a receiver for that broadcast, builds a
 * one-shot PendingIntent and sets the alarm. When the broadcast arrives, the receiver sets
 * canSchedule back to true, unregisters itself and runs the task on the thread that delivers the
 * broadcast. cancel() drops a pending alarm and the receiver. canSchedule is the flag shared by
 * all three paths and allows one outstanding alarm per instance.
 */
package com.meizu.cloud.pushsdk.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

public class AlarmTimer {
    private AlarmManager alarmManager;
    private Context context;
    private int alarmType;
    private Runnable task;
    private long delayMillis;
    private boolean canSchedule;
    private PendingIntent pendingIntent;
    private AlarmReceiver receiver;
    private String triggerTime;

    public AlarmTimer(Context context, Runnable task,long delay){
        this(context,task,delay,true);
    }

    public AlarmTimer(Context context, Runnable task,long delay, boolean wake){
        this.context = context.getApplicationContext();
        this.task = task;
        this.delayMillis = delay;
        // Both types count from wall-clock time; RTC_WAKEUP wakes the device when the alarm is
        // due, while RTC waits until the device is awake.
        alarmType = wake ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;
        alarmManager = (AlarmManager) this.context.getSystemService(StringDecoder._se_v1("").intern());
        canSchedule = true;
    }

    public boolean schedule(){
        if(!canSchedule){
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return false;
        }
        // This stays false until the receiver handles the alarm, so a second schedule() before
        // then logs an error and returns false.
        canSchedule = false;
        receiver = new AlarmReceiver();
        context.registerReceiver(receiver, new IntentFilter(StringDecoder._se_v1("").intern()));
        // Records when schedule() was called; it is used only in log messages.
        triggerTime = String.valueOf(System.currentTimeMillis());
        Intent intent = new Intent(StringDecoder._se_v1("").intern());
        // With request code 0 and FLAG_ONE_SHOT, the PendingIntent can be sent only once.
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        // The alarm is due at now plus delayMillis, so a delay of 5000 fires about five seconds
        // after this call.
        alarmManager.setExactAndAllowWhileIdle(alarmType,(System.currentTimeMillis()+ delayMillis), pendingIntent);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + triggerTime);
        return true;
    }

    public void cancel(){
        // canSchedule is false only between schedule() and delivery, so the alarm is cancelled
        // only while it is still pending.
        if(alarmManager != null && pendingIntent != null && !canSchedule){
            DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + triggerTime);
            alarmManager.cancel(pendingIntent);
        }
        unregisterReceiver();
    }

    /**
     * Any exception from unregistering is logged and not rethrown, and receiver is set to null
     * only after a successful unregister.
     */
    private void unregisterReceiver(){
        try{
            if (receiver != null){
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        }catch (Exception e){
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
        }
    }

    public class AlarmReceiver extends BroadcastReceiver {
        private AlarmReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked so that only the alarm's own broadcast resets the flag and
            // runs the task.
            if (intent != null && intent.getAction().equals(StringDecoder._se_v1("").intern())){
                DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + triggerTime);
                // allow the timer to be scheduled again before running the task
                canSchedule = true;
                unregisterReceiver();
                task.run();
            }
        }
    }
}
