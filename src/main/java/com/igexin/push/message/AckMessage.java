package com.igexin.push.message;

/**
 * The server's answer (type 20) to the client's log-in: 1 when the client is logged in.
 * Result                   1 Byte
 */
public final class AckMessage extends BaseMessage {
    public static final int TYPE = 20;
    public int result;

    public AckMessage() {
        type = TYPE;
    }

    @Override
    public void decode(byte[] body) {
        result = body != null && body.length > 0 ? body[0] & 0xFF : 0;
    }

    @Override
    public byte[] encode() {
        return new byte[] {(byte) result};
    }
}
