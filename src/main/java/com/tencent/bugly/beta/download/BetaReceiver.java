/*
 * Handles two kinds of broadcast, network-connectivity changes and the beta notification's
 * actions, and runs the work inside a Runnable passed to W.c().a. On a connectivity change it
 * recomputes the network status and passes the old and new values to each listener in
 * netListeners. For the notification action with request type 1, it acts on the notification's
 * download task according to its status: it starts or restarts the download, stops it, or passes
 * the saved file and its MD5 to a routine in global.a. It then refreshes the upgrade dialog's
 * button. addTask and the receiver share the static listener map and netStatus.
 */
package com.tencent.bugly.beta.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.tencent.bugly.beta.global.e;
import com.tencent.bugly.beta.ui.BetaNotifyManager;
import com.tencent.bugly.beta.ui.NetNotifyDialog;
import com.tencent.bugly.beta.ui.UiManager;
import com.tencent.bugly.beta.ui.UpgradeDialog;
import com.tencent.bugly.proguard.W;
import com.tencent.bugly.proguard.X;
import com.tencent.bugly.proguard.ca;

import java.io.File;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class BetaReceiver
        extends BroadcastReceiver {
    /**
     * Listeners keyed by download URL, so a second addTask for the same URL replaces the earlier
     * entry; the concurrent map lets entries be added or removed while the receiver iterates over
     * them.
     */
    public static ConcurrentHashMap<String, d> netListeners = new ConcurrentHashMap(3);
    /**
     * Holds the last network status seen; it stays 0 until addTask or a connectivity broadcast
     * sets it, and it serves as the previous value passed to listeners.
     */
    public static int netStatus = 0;
    public static String CONNECTIVITY_CHANGE = Hdbf8abc0._se_v1("").intern();

    public static synchronized void addTask(DownloadTask task) {
        // Takes the current status before registering, so the first later connectivity change
        // compares against a real earlier value instead of the initial 0.
        netStatus = com.tencent.bugly.beta.global.a.a(e.b.v);
        NetNotifyDialog dialog = new NetNotifyDialog();
        dialog.task = task;
        netListeners.put(task.getDownloadUrl(), new d(2, task, Boolean.valueOf(false), dialog));
    }

    @Override
    public synchronized void onReceive(final Context context, final Intent intent) {
        W.c().a(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null action throws here and is caught by the handler at the end of run.
                    if (intent.getAction().equals(BetaReceiver.CONNECTIVITY_CHANGE)) {
                        // Notify every listener of the change from the old to the new network status
                        int previousStatus = BetaReceiver.netStatus;
                        BetaReceiver.netStatus = com.tencent.bugly.beta.global.a.a(context);
                        Iterator localIterator = BetaReceiver.netListeners.values().iterator();
                        while (localIterator.hasNext()) {
                            ((d) localIterator.next()).a(previousStatus, BetaReceiver.netStatus);
                        }
                    } else {
                        // Any action that matches neither connectivity nor the notify manager's
                        // filter is ignored.
                        if (!intent.getAction().equals(BetaNotifyManager.instance.intentFilter)) {
                            return;
                        }

                        String extraKey = Hdbf8abc0._se_v1("").intern();
                        // A missing extra yields -1, which falls through to the logging branch at
                        // the end.
                        int requestType = intent.getIntExtra(extraKey, -1);
                        if (requestType == 1) {
                            DownloadTask task = BetaNotifyManager.instance.task;
                            if (task == null) {
                                return;
                            }
                            // Statuses 0, 3, 4 and 5 download again unless a verified file already
                            // exists, 2 stops the task, and 1 passes the saved file on; any other
                            // status skips the switch, but the dialog is still refreshed.
                            switch (task.getStatus()) {
                                case 0:
                                case 3:
                                case 4:
                                case 5:
                                    File saveFile = task.getSaveFile();
                                    if ((saveFile != null) && (saveFile.exists()) && (saveFile.getName().endsWith(Hdbf8abc0._se_v1("").intern()))) {
                                        // Reuse the downloaded file only when its digest matches the expected MD5
                                        String fileDigest = ca.a(saveFile, Hdbf8abc0._se_v1("").intern());
                                        // The comparison upper-cases the expected MD5, so an
                                        // expected "ab12" matches a digest "AB12"; an empty
                                        // expected MD5 always forces a new download.
                                        if ((!TextUtils.isEmpty(task.getMD5())) && (TextUtils.equals(task.getMD5().toUpperCase(), fileDigest))) {
                                            com.tencent.bugly.beta.global.a.a(e.b.v, task.getSaveFile(), task.getMD5());
                                        } else {
                                            // The listener is registered again before the restart,
                                            // so the new download receives network changes.
                                            BetaReceiver.addTask(task);
                                            task.download();
                                        }
                                    } else {
                                        BetaReceiver.addTask(task);
                                        task.download();
                                    }
                                    break;
                                case 2:
                                    // The listener is removed before stopping, so a stopped task
                                    // no longer reacts to network changes.
                                    BetaReceiver.netListeners.remove(task.getDownloadUrl());
                                    task.stop();
                                    break;
                                case 1:
                                    com.tencent.bugly.beta.global.a.a(e.b.v, task.getSaveFile(), task.getMD5());
                                    break;
                            }
                            // The button is refreshed only while that static field is null and a
                            // dialog instance exists.
                            if (com.tencent.bugly.beta.upgrade.d.a_4.e_3 == null) {
                                UpgradeDialog dialog = UpgradeDialog.instance;
                                if (dialog != null) {
                                    dialog.updateBtn(task);
                                }
                            }
                        } else if (requestType == 2) {
                            UiManager.show(BetaNotifyManager.instance.fragment, true, true, 0L);
                        } else {
                            Log.v("", Hdbf8abc0._se_v1("").intern());
                        }
                    }
                } catch (Exception exception) {
                    // The stack trace is printed only when X.a returns false for the exception.
                    if (!X.a(exception)) {
                        exception.printStackTrace();
                    }
                }
            }
        });
    }
}
