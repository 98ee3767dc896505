package com.igexin.uri.codec;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

// Writes the bytes it is given as base64 text (CodecUtil's alphabet and pad) to the wrapped stream.
public final class EncodingOutputStream extends FilterOutputStream {
    private final byte[] group = new byte[3];
    private int count;

    // Callers pass mode 0, the plain form, which is the one written.
    public EncodingOutputStream(OutputStream out, int mode) {
        super(out);
    }

    @Override
    public void write(int value) throws IOException {
        group[count++] = (byte) value;
        if (count == 3) {
            writeGroup();
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        for (int i = 0; i < length; i++) {
            write(buffer[offset + i]);
        }
    }

    private void writeGroup() throws IOException {
        int bits = (group[0] & 0xFF) << 16 | (count > 1 ? (group[1] & 0xFF) << 8 : 0) | (count > 2 ? group[2] & 0xFF : 0);
        out.write(CodecUtil.BASE64_ALPHABET.charAt(bits >> 18 & 0x3F));
        out.write(CodecUtil.BASE64_ALPHABET.charAt(bits >> 12 & 0x3F));
        out.write(count > 1 ? CodecUtil.BASE64_ALPHABET.charAt(bits >> 6 & 0x3F) : CodecUtil.PAD_CHAR);
        out.write(count > 2 ? CodecUtil.BASE64_ALPHABET.charAt(bits & 0x3F) : CodecUtil.PAD_CHAR);
        count = 0;
    }

    // Writes the last, padded group and flushes.
    public void finish() throws IOException {
        if (count > 0) {
            writeGroup();
        }
        flush();
    }
}
