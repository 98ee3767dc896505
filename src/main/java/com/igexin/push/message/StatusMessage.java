package com.igexin.push.message;

/**
 * The server's answer (type 97) to the client's sync: 0 when the sync was taken.
 * Result                   1 Byte
 */
public final class StatusMessage extends BaseMessage {
    public static final int TYPE = 97;
    public int result;

    public StatusMessage() {
        type = TYPE;
    }

    @Override
    public void decode(byte[] body) {
        result = body != null && body.length > 0 ? body[0] & 0xFF : -1;
    }

    @Override
    public byte[] encode() {
        return new byte[] {(byte) result};
    }
}
