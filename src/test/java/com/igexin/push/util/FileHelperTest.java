/*
 * Writes and reads files in a fresh temp directory through FileHelper, and writes the record file
 * through writeRecord, which takes its path, key and fields from CoreState. tearDown nulls those
 * statics so later tests don't see them.
 */
package com.igexin.push.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.igexin.base.common.crypto.AesUtils;
import com.igexin.push.core.CoreState;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileHelperTest {
    private File dir;

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("sdkfiles").toFile();
        CoreState.appContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        CoreState.recordFilePath = null;
        CoreState.encryptKey = null;
        CoreState.appId = null;
        CoreState.clientId = null;
    }

    @Test
    public void bytesAreWrittenOverOrAppendedAndReadBack() {
        String path = new File(dir, "data").getPath();
        // A missing file reads as null, not as an empty array.
        assertNull(FileHelper.readFileBytes(path));

        FileHelper.writeBytes("ab".getBytes(), path, false);
        // Passing true appends to the existing bytes; false, as at the overwrite below, replaces
        // the whole content.
        FileHelper.writeBytes("cd".getBytes(), path, true);
        assertArrayEquals("abcd".getBytes(), FileHelper.readFileBytes(path));

        FileHelper.writeBytes("x".getBytes(), path, false);
        assertArrayEquals("x".getBytes(), FileHelper.readFileBytes(path));
    }

    @Test
    public void recordIsWrittenEncryptedUnderTheFileKey() throws Exception {
        CoreState.recordFilePath = new File(dir, "record").getPath();
        CoreState.encryptKey = "file key";
        CoreState.appId = "app-1";
        CoreState.clientId = "client-1";

        // writeRecord takes no arguments; everything it writes comes from the CoreState fields set
        // above.
        FileHelper.writeRecord();

        byte[] raw = Files.readAllBytes(new File(CoreState.recordFilePath).toPath());
        // ISO-8859-1 maps each byte to one char, so plaintext left in the file would show up as a
        // substring.
        assertFalse(new String(raw, StandardCharsets.ISO_8859_1).contains("client-1"));
        // the fields' separator is hidden (""), so they follow each other directly
        assertTrue(new String(AesUtils.decrypt(raw, "file key")).contains("app-1client-1"));
    }
}
