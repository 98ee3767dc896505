/*
 * Round-trips SessionMessage through encode and decode and checks the frame layout: an 8-byte
 * packet id followed by fields that each carry a one-byte length prefix. The second test shows
 * that without a session key only the header field follows the id.
 */
package com.igexin.push.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionMessageTest {
    @Test
    public void frameCarriesPacketIdAndLengthPrefixedFieldsBackAndForth() {
        SessionMessage message = new SessionMessage();
        message.packetId = 0x0102030405060708L;
        message.header = "h";
        message.clientId = "cid";
        message.sessionKey = "key";
        byte[] frame = message.encode();

        // 8 id bytes, plus 1+1 for "h", 1+3 for "cid" and 1+3 for "key", gives 18.
        assertEquals(18, frame.length);
        // Bytes 0 to 7 hold the packet id; only the fields after it are compared here.
        assertArrayEquals(new byte[] {1, 'h', 3, 'c', 'i', 'd', 3, 'k', 'e', 'y'}, Arrays.copyOfRange(frame, 8, 18));

        SessionMessage decoded = new SessionMessage();
        decoded.decode(frame);
        // decode sets type to SessionMessage.TYPE as well as restoring the packet id.
        assertEquals(SessionMessage.TYPE, decoded.type);
        assertEquals(0x0102030405060708L, decoded.packetId);
    }

    @Test
    public void withoutSessionKeyOnlyTheHeaderIsWritten() {
        SessionMessage message = new SessionMessage();
        message.packetId = 5L;
        message.header = "hd";
        message.clientId = "cid";
        byte[] frame = message.encode();

        // 8 id bytes, then length 2 and "hd"; clientId is set but is not written when sessionKey
        // is absent.
        assertEquals(8 + 1 + 2, frame.length);
        assertEquals(2, frame[8]);
        SessionMessage decoded = new SessionMessage();
        decoded.decode(frame);
        assertEquals(5L, decoded.packetId);
    }
}
