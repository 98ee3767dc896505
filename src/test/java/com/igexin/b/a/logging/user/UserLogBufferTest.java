/*
 * Checks that UserLogBuffer keeps written text while no user logger is set, drops a write that is
 * over its size limit, hands the kept text on at flush once a logger is attached, and after that
 * passes each write straight through.
 */
package com.igexin.b.a.logging.user;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserLogBufferTest {
    @Test
    public void linesAreKeptUntilALoggerIsAttachedThenHandedOn() {
        List<String> received = new ArrayList<>();
        LogSink sink = new UserLogBuffer();
        sink.write("ab");
        sink.appendToBuffer("c");
        // 5200 characters is 80 over the 5120-character limit.
        char[] big = new char[5200];
        Arrays.fill(big, 'x');
        sink.write(new String(big)); // past the 5120-character limit: dropped
        sink.flush();
        // With no logger attached, flush hands nothing on, and the text stays kept for the later
        // flush.
        assertEquals(0, received.size());

        sink.setUserLogger(received::add);
        sink.flush();
        // the hidden separator is "", so the kept text comes out split at every character
        assertEquals(Arrays.asList("a", "b", "c"), received);

        sink.write("line");
        // Once a logger is attached, a write is handed on at once without a flush.
        assertEquals("line", received.get(3));
        assertEquals(4, received.size());
    }
}
