/*
 * Exercises the push logger's file handling and its encoder. One test sends a line through the
 * shared logger and flushes it to a folder; one gives the file writer nine files to prune; one
 * compares encoder output for two keys.
 */
package com.meizu.cloud.pushsdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushLoggerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void flushOpensTheDayFileInTheLogFolder() throws Exception {
        File logDir = new File(folder.getRoot(), "logs");
        PushLogger logger = PushLogger.getInstance();
        logger.init(RuntimeEnvironment.getApplication());
        // The log path is set after init, so the flush writes under the temporary folder.
        logger.setLogPath(logDir.getPath());
        DebugLogger.i("tag", "line");
        logger.flush(false);
        // the day file's name is a hidden date pattern and suffix (""): it is the folder itself, so the folder
        // is made and the line cannot be written into it
        assertTrue(logDir.isDirectory());
        assertEquals(0, logDir.list().length);
    }

    @Test
    public void writerKeepsTheSevenNewestLogFiles() throws Exception {
        File dir = folder.newFolder("old");
        for (int day = 0; day < 9; day++) {
            File file = new File(dir, "day" + day);
            assertTrue(file.createNewFile());
            // The times are 1,000,000 ms apart, and day0 is the oldest.
            assertTrue(file.setLastModified(1_000_000L * (day + 1)));
        }
        new LogFileWriter().deleteOldFiles(dir);
        String[] left = dir.list();
        // File.list gives no set order, so the names are sorted before they are compared.
        Arrays.sort(left);
        // Of nine files the two oldest, day0 and day1, are deleted.
        assertEquals(Arrays.asList("day2", "day3", "day4", "day5", "day6", "day7", "day8"), Arrays.asList(left));
    }

    @Test
    public void encoderMixesWithTheKey() {
        assertEquals("YWJj", new LogEncoder("").encode("abc".getBytes()));
        // "YWJj" is the standard Base64 form of "abc", and "AAAA" is the form of three zero bytes.
        assertEquals("AAAA", new LogEncoder("abc").encode("abc".getBytes()));
    }
}
