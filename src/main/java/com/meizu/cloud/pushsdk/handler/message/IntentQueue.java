/*
 * Buffers push-message service intents until a specific broadcast arrives, then replays them.
 * enqueue keeps at most one queued intent per upload package name, and the receiver registered in
 * the constructor calls flushQueue when that broadcast comes in. Flushing drains the list in order
 * and mutes the alerts on every intent but the last. Each intent goes to a task that waits one
 * second and then starts the service from the application context.
 */
package com.meizu.cloud.pushsdk.handler.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.thread.SerialExecutor;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IntentQueue {
    /**
     * Created by the first enqueue; while it is null, flushIntents treats it as an empty queue.
     */
    private List<Intent> intents;
    private Context context;
    private BroadcastReceiver receiver;

    public static Context getContext(IntentQueue intentQueue) {
        return intentQueue.context;
    }

    public IntentQueue(Context context) {
        // The application context is kept so the receiver registration and later startService
        // calls are not tied to a short-lived caller context.
        this.context = context.getApplicationContext();

        registerReceiver();
    }

    private void flushIntents() {
        if (null == intents || 0 == intents.size()) {
            return;
        }

        // The size is read before removal starts; with three queued intents, indices 0 and 1 are
        // muted and index 2 keeps its alerts.
        int size = intents.size();
        int index = 0;
        Iterator<Intent> it = intents.iterator();
        while (it.hasNext()) {
            Intent intent = it.next();
            // only the last queued message keeps its sound, lights and vibration
            if (index != size - 1) {
                disableNotifyAlerts(intent);
            }

            startServiceDelayed(intent);
            // Removal through the iterator empties the list as it goes, so a later broadcast
            // replays nothing that was already sent.
            it.remove();

            index++;
        }
    }

    private void startServiceDelayed(final Intent intent) {
        SerialExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String tag = Hdbf8abc0._se_v1("").intern();
                // A failure is only logged; the intent is not re-queued because flushIntents has
                // already removed it.
                try {
                    Thread.sleep(1000);
                    DebugLogger.d(tag, Hdbf8abc0._se_v1("").intern() + intent);
                    getContext(IntentQueue.this).startService(intent);
                } catch (Exception e) {
                    DebugLogger.e(tag, Hdbf8abc0._se_v1("").intern() + e.getMessage());
                }
            }
        });
    }

    private void registerReceiver() {
        IntentFilter locFilter = new IntentFilter();
        locFilter.addAction(Hdbf8abc0._se_v1("").intern());

        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();

                // Any other action returns early; a matching action flushes this queue.
                if (!Hdbf8abc0._se_v1("").intern().equalsIgnoreCase(action)) {
                        return;
                    }
                    flushQueue(IntentQueue.this);
                }
            };
        }

        context.registerReceiver(receiver, locFilter);
    }

    /**
     * Clears the sound title and turns off sound, lights and vibration on the message's notify
     * type. If the intent has no message, or the message lacks either setting object, nothing
     * changes.
     */
    private void disableNotifyAlerts(Intent intent) {
        MessageV3 messageV3 = intent.getParcelableExtra(Hdbf8abc0._se_v1("").intern());
        if (messageV3 == null) {
            return;
        }
        AdvanceSetting advanceSetting = messageV3.getAdvanceSetting();
        AdvanceSettingEx advanceSettingEx = messageV3.getAdvanceSettingEx();
        if (advanceSetting == null || advanceSettingEx == null) {
            return;
        }

        advanceSettingEx.setSoundTitle(null);
        advanceSetting.getNotifyType().setSound(false);
        advanceSetting.getNotifyType().setLights(false);
        advanceSetting.getNotifyType().setVibrate(false);
    }

    // ===========================================
    // Public
    // ===========================================

    public static void flushQueue(IntentQueue intentQueue) {
        intentQueue.flushIntents();
    }

    public void enqueue(Intent intent, String pkgName) {
        if (intent == null || TextUtils.isEmpty(pkgName)) {
            return;
        }

        // a queued message for the same package is replaced by the new one
        if (intents != null) {
            // Only the first queued intent whose upload package name matches, ignoring case, is
            // removed. The loop breaks right after the removal so the iterator is not advanced
            // over the changed list.
            Iterator<Intent> it = intents.iterator();
            while (it.hasNext()) {
                Intent old = it.next();
                MessageV3 messageV3 = old.getParcelableExtra(Hdbf8abc0._se_v1("").intern());
                if (messageV3 != null && messageV3.getUploadDataPackageName() != null &&
                        pkgName.equalsIgnoreCase(messageV3.getUploadDataPackageName())) {
                    intents.remove(old);
                    break;
                }
            }
        } else {
            intents = new ArrayList<Intent>();
        }

        // The new intent goes to the end, so a replaced package moves behind the others.
        intents.add(intent);

        String log = Hdbf8abc0._se_v1("").intern() + intents;
        String tag = Hdbf8abc0._se_v1("").intern();
        DebugLogger.d(tag, log);
    }
}
