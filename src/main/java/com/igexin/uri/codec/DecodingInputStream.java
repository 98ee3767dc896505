/*
 * Decodes four characters at a time into up to three bytes held in decoded. read() hands those out
 * one by one and calls fill() for the next group only when position reaches available, and the
 * bulk read() is built on the single-byte one. Once fill() meets the end of input or a padded
 * group it sets ended, so later reads return -1 without touching the wrapped stream.
 */
package com.igexin.uri.codec;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

// Reads base64 text (CodecUtil's alphabet and pad) from the wrapped stream and hands out the decoded bytes.
public final class DecodingInputStream extends FilterInputStream {
    /**
     * Bytes of the last group as ints 0 to 255; only the first available of them are valid.
     */
    private final int[] decoded = new int[3];
    private int available;
    private int position;
    private boolean ended;

    public DecodingInputStream(InputStream in) {
        super(in);
    }

    @Override
    public int read() throws IOException {
        if (position == available) {
            if (ended || !fill()) {
                return -1;
            }
        }
        return decoded[position++];
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int count = 0;
        while (count < length) {
            int value = read();
            if (value == -1) {
                break;
            }
            buffer[offset + count++] = (byte) value;
        }
        // Gives -1 only when bytes were asked for and none came; a zero-length request returns 0.
        return count == 0 && length > 0 ? -1 : count;
    }

    private boolean fill() throws IOException {
        int bits = 0;
        int chars = 0;
        int pads = 0;
        while (chars < 4) {
            int c = in.read();
            if (c == -1) {
                if (chars == 0) {
                    ended = true;
                    return false;
                }
                // End of input inside a group is an error; at a group boundary it is a normal end.
                throw new IOException("truncated base64 input");
            }
            if (c == CodecUtil.PAD_CHAR) {
                pads++;
                // A pad still shifts in six zero bits, so the real bits keep their place in the
                // 24.
                bits <<= 6;
                chars++;
                continue;
            }
            int index = CodecUtil.BASE64_ALPHABET.indexOf(c);
            if (index < 0) {
                if (Character.isWhitespace(c)) {
                    continue;
                }
                throw new IOException("invalid base64 character");
            }
            bits = bits << 6 | index;
            chars++;
        }
        // With indices 19, 22 and 4 and one pad, bits is 19<<18 | 22<<12 | 4<<6 = 5071104, which
        // gives bytes 77 and 97 with available 2.
        decoded[0] = bits >> 16 & 0xFF;
        decoded[1] = bits >> 8 & 0xFF;
        decoded[2] = bits & 0xFF;
        available = 3 - pads;
        position = 0;
        // A padded group ends the data; nothing after it in the wrapped stream is read.
        if (pads > 0) {
            ended = true;
        }
        return available > 0;
    }
}
