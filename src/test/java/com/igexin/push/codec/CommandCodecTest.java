package com.igexin.push.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.igexin.b.a.io.task.StreamReader;
import com.igexin.base.core.scheduler.job.Job;
import com.igexin.push.message.NoticeMessage;
import com.igexin.push.message.SessionMessage;
import com.igexin.uri.codec.Releasable;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommandCodecTest {
    // the chain CoreContext.init() gives the connection
    private final Releasable codec = new CommandCodec(CommandCodec.class.getSimpleName(), new FrameCodec());

    private Job decode(byte[] bytes) {
        return codec.decode(null, new StreamReader(new ByteArrayInputStream(bytes)));
    }

    // A frame as the server writes it: body length, type, mode, subtype, status, flags, body.
    private static byte[] frame(int type, int mode, int subtype, byte[] body) {
        return ByteBuffer.allocate(9 + body.length).putInt(body.length)
                .put((byte) type).put((byte) mode).put((byte) subtype).put((byte) 0).put((byte) 0).put(body).array();
    }

    @Test
    public void messageEncodedToBytesDecodesBackToTheSameKind() {
        NoticeMessage sent = new NoticeMessage();
        sent.extra = "{\"id\":42}";

        byte[] bytes = (byte[]) codec.encode(null, sent);
        assertEquals(9 + sent.encode().length, bytes.length);

        Job job = decode(bytes);
        assertTrue(job instanceof NoticeMessage);
        assertEquals("{\"id\":42}", ((NoticeMessage) job).extra);
    }

    @Test
    public void framesNotCarriedTheExpectedWayAreDroppedAndACutFrameFails() {
        byte[] keyed = "{\"\":\"\"}".getBytes(StandardCharsets.UTF_8); // the hidden key and value are ""
        // mode 1 lets only a notice through whose JSON holds the key with the expected value
        assertNull(decode(frame(SessionMessage.TYPE, 1, 0, new SessionMessage().encode())));
        assertNull(decode(frame(NoticeMessage.TYPE, 1, 0, "{}".getBytes(StandardCharsets.UTF_8))));
        assertTrue(decode(frame(NoticeMessage.TYPE, 1, 0, keyed)) instanceof NoticeMessage);
        // in mode 7, subtype 32 asks the same of the frame
        assertNull(decode(frame(NoticeMessage.TYPE, 7, 32, "{}".getBytes(StandardCharsets.UTF_8))));
        assertTrue(decode(frame(NoticeMessage.TYPE, 7, 32, keyed)) instanceof NoticeMessage);
        // a type the codec does not know
        assertNull(decode(frame(99, 7, 0, new byte[0])));
        // a frame cut short (the connection dropped) is an error, which ends the reader
        byte[] whole = frame(SessionMessage.TYPE, 7, 0, new SessionMessage().encode());
        assertThrows(IllegalStateException.class, () -> decode(Arrays.copyOf(whole, whole.length - 1)));
    }
}
