package com.igexin.push.transport.message;

import com.igexin.push.message.BaseMessage;

// The server's ping (type 37), which asks the client to show it is still there; it has no body.
public final class ControlMessage extends BaseMessage {
    public static final int TYPE = 37;

    public ControlMessage() {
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
