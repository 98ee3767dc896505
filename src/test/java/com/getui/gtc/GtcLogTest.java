/*
 * Checks that an error logged through the SDK's logger creates a log file under the provider's
 * external-storage path once a switch file in the app's files directory turns logging on. The
 * provider starts first, then the switch line is written, then any old log file is removed, and
 * only after that is one error logged.
 */
package com.getui.gtc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dyc.log.DycLogger;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GtcLogTest {

    @Test
    public void enabledLogLineGoesToItsFile() throws Exception {
        // setupContentProvider creates the provider and runs its onCreate, so the SDK's start has
        // happened before the switch file exists.
        Context context = Robolectric.setupContentProvider(GtcProvider.class).getContext();
        // the switch file's name and key are hidden (""): files dir + package name, key ""
        try (FileOutputStream out = new FileOutputStream(context.getFilesDir().getAbsolutePath() + context.getPackageName())) {
            out.write("=true\n".getBytes());
        }
        File logFile = new File(GtcProvider.getSdcardPath(), context.getPackageName());
        // Removing a file left by an earlier run matters: without it, the final assertion could
        // pass even if the logger wrote nothing.
        logFile.delete();
        assertFalse(logFile.exists());

        DycLogger.logError("something failed");

        assertTrue(logFile.exists());
    }
}
