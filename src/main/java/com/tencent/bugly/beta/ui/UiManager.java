/*
 * Moves the dialog handoff onto the main thread through a Handler on the main looper.
 */
package com.tencent.bugly.beta.ui;

import android.os.Handler;
import android.os.Looper;

public final class UiManager {
    // shows the dialog on the main thread after the delay
    public static void show(final UpgradeDialog dialog, boolean cancelable, boolean force, long delay) {
        // A null dialog posts nothing.
        if (dialog == null) {
            return;
        }
        // Runs on the main thread after delay ms, whatever thread called show; a delay of 0 or
        // less runs once the looper reaches it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                UpgradeDialog.instance = dialog;
            }
        }, delay);
    }
}
