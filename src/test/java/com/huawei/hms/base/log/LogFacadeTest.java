/*
 * Checks the log facade against the logcat that Robolectric captures. A call through the static
 * HMSLog helper must produce exactly one error entry with its tag and text. A facade set up by
 * init must drop records below its level and append a throwable's stack trace to the message.
 * ShadowLog is cleared at the start of each test so the counts cover only that test's output.
 */
package com.huawei.hms.base.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.huawei.hms.support.log.HMSLog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogFacadeTest {
    @Test
    public void errorGoesThroughFacadeRecordAndPrinterToLogcat() {
        ShadowLog.clear();
        HMSLog.e("Cert", "bad chain");
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("Cert");
        assertEquals(1, items.size());
        assertEquals(Log.ERROR, items.get(0).type);
        assertEquals("bad chain", items.get(0).msg);
    }

    @Test
    public void levelSetByInitFiltersRecordsAndThrowableIsAppended() {
        ShadowLog.clear();
        LogFacade facade = new LogFacade();
        facade.init(RuntimeEnvironment.getApplication(), Log.WARN, "module");
        // INFO is below the WARN level given to init, so this record is dropped and only the next
        // one is captured.
        facade.printLog(Log.INFO, "T", "dropped");
        facade.printThrowable(Log.ERROR, "T", "failed", new IllegalStateException("cause"));
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("T");
        assertEquals(1, items.size());
        assertTrue(items.get(0).msg.startsWith("failed\njava.lang.IllegalStateException: cause"));
        // The header built for a record must contain the tag and the module name given to init,
        // with the tag between slashes.
        assertTrue(facade.newRecord(Log.WARN, "T", "m", null).buildHeader().contains("/T/module "));
    }
}
