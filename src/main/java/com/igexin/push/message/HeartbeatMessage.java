package com.igexin.push.message;

// The keep-alive (type 0) both sides send on the connection; it has no body.
public final class HeartbeatMessage extends BaseMessage {
    public static final int TYPE = 0;

    public HeartbeatMessage() {
        type = TYPE;
    }

    @Override
    public void decode(byte[] body) {
    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }
}
