/*
 * Checks the codec helpers against the JDK and against fixed bytes. Base64 output is compared with
 * java.util.Base64, gzip is checked by a round trip, and numbers by writing and reading back one
 * shared buffer. A BaseUri request is checked by counting how often its handler is released.
 */
package com.igexin.uri.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodecUtilTest {
    @Test
    public void encodeWritesPaddedBase64AndGzipRoundTrips() {
        // Lengths 0 to 3 and an 11-character text cover every input length modulo 3, which is what
        // decides how much "=" padding ends the Base64 output.
        for (String text : new String[]{"", "a", "ab", "abc", "hello push!"}) {
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            assertEquals(Base64.getEncoder().encodeToString(data), new String(CodecUtil.encode(data), StandardCharsets.US_ASCII));
            assertArrayEquals(data, CodecUtil.ungzip(CodecUtil.gzip(data)));
        }
        // Bytes with no gzip header make ungzip return null instead of throwing.
        assertNull(CodecUtil.ungzip(new byte[]{1, 2, 3}));
    }

    @Test
    public void numbersAreWrittenBigEndianAndReadBack() {
        // Fourteen bytes hold exactly an int at 0, a long at 4 and a short at 12, and each write
        // returns the count of bytes it used.
        byte[] buffer = new byte[14];
        assertEquals(4, CodecUtil.writeInt(0x12345678, buffer, 0));
        assertEquals(8, CodecUtil.writeLong(-2L, buffer, 4));
        assertEquals(2, CodecUtil.writeShort(0xFFFE, buffer, 12));
        // The top byte of 0x12345678 comes first, so the order is big-endian.
        assertEquals(0x12, buffer[0]);
        assertEquals(0x12345678, CodecUtil.readInt(buffer, 0));
        assertEquals(-2L, CodecUtil.readLong(buffer, 4));
        assertEquals(0xFFFE, CodecUtil.readUnsignedShort(buffer, 12));
        // The same two bytes read as 65534 unsigned and as -2 signed.
        assertEquals((short) -2, CodecUtil.readShort(buffer, 12));
        assertArrayEquals(new byte[]{5}, CodecUtil.encodeVarint(5));
        // 300 splits into the 7-bit groups 2 and 44: the high group comes first with 0x80 set,
        // giving 0x82, then 0x2C.
        assertArrayEquals(new byte[]{(byte) 0x82, 0x2C}, CodecUtil.encodeVarint(300));
    }

    @Test
    public void requestKeepsItsHandlerAndReleasesItOnRecycle() {
        final int[] released = {0};
        Releasable handler = new Releasable() {
            @Override
            public void release() {
                released[0]++;
            }
        };
        BaseUri request = new BaseUri(7, null, handler) {
        };
        request.data = "payload";
        assertNull(request.uri);
        request.recycle();
        assertEquals(1, released[0]);
        assertNull(request.data);
        assertEquals(7, request.kind);
        // the scheme separator is a hidden string, so "" is found at index 0 and every url is refused
        assertThrows(IllegalArgumentException.class, () -> new BaseUri("http://127.0.0.1/a/b?c", handler) {
        });
    }
}
