/*
 * Turns the fields into a big-endian body and back: short strings carry a one-byte length, blocks
 * a four-byte length. Decoding copes with a cut-short body, stopping where the bytes run out and
 * leaving later fields empty or null rather than throwing.
 */
package com.igexin.push.message;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Data the client sends up (type 26, answered by a NoticeMessage): a JSON payload and, for some, raw bytes.
 * Seq ID                   4 Bytes
 * Flag                     1 Byte
 * Target ID Length         1 Byte
 * Target ID String         variable size
 * Client ID Length         1 Byte
 * Client ID String         variable size
 * Payload Length           4 Bytes
 * Payload String           variable size (UTF-8)
 * Raw Payload Length       4 Bytes
 * Raw Payload              variable size
 */
public class DataMessage extends BaseMessage {
    public static final int TYPE = 26;
    public int seqId;
    public int flag;
    public String targetId = "";
    public String clientIdHeader = "";
    public String payload = "";
    public byte[] rawPayload;

    public DataMessage() {
        type = TYPE;
    }

    private static void writeShortString(ByteArrayOutputStream out, String value) {
        byte[] bytes = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
        // The length must fit in one byte, so longer texts are cut: a 300-byte id writes 0xFF and
        // its first 255 bytes, which can split a multi-byte character.
        int length = Math.min(bytes.length, 0xFF);
        out.write(length);
        out.write(bytes, 0, length);
    }

    private static void writeBlock(ByteArrayOutputStream out, byte[] bytes) {
        int length = bytes == null ? 0 : bytes.length;
        // write(int) keeps only the low eight bits, so these four calls lay the length out
        // big-endian: 258 gives 00 00 01 02.
        out.write(length >>> 24);
        out.write(length >>> 16);
        out.write(length >>> 8);
        out.write(length);
        if (length > 0) {
            out.write(bytes, 0, length);
        }
    }

    private static String readShortString(ByteBuffer in) {
        if (!in.hasRemaining()) {
            return "";
        }
        // A length byte larger than what is left is clamped to the remaining bytes, so a truncated
        // string decodes short instead of throwing.
        byte[] bytes = new byte[Math.min(in.get() & 0xFF, in.remaining())];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static byte[] readBlock(ByteBuffer in) {
        if (in.remaining() < 4) {
            return null;
        }
        int length = in.getInt();
        // A zero length gives null, so an empty raw payload encoded as length 0 decodes as null; a
        // negative or overlong length also gives null and leaves the block's bytes unread.
        if (length <= 0 || length > in.remaining()) {
            return null;
        }
        byte[] bytes = new byte[length];
        in.get(bytes);
        return bytes;
    }

    @Override
    public void decode(byte[] body) {
        // Fewer than five bytes can't hold the seq id and flag, so every field keeps its prior
        // value.
        if (body == null || body.length < 5) {
            return;
        }
        ByteBuffer in = ByteBuffer.wrap(body);
        seqId = in.getInt();
        flag = in.get() & 0xFF;
        targetId = readShortString(in);
        clientIdHeader = readShortString(in);
        byte[] text = readBlock(in);
        payload = text == null ? "" : new String(text, StandardCharsets.UTF_8);
        rawPayload = readBlock(in);
    }

    @Override
    public byte[] encode() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(seqId >>> 24);
        out.write(seqId >>> 16);
        out.write(seqId >>> 8);
        out.write(seqId);
        out.write(flag);
        writeShortString(out, targetId);
        writeShortString(out, clientIdHeader);
        writeBlock(out, payload == null ? null : payload.getBytes(StandardCharsets.UTF_8));
        writeBlock(out, rawPayload);
        return out.toByteArray();
    }
}
