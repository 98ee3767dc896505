package com.igexin.push.message;

import java.nio.charset.StandardCharsets;

// The server's word (type 7) that it knows this client on the connection: the client id it knows it by (UTF-8).
public final class ClientMessage extends BaseMessage {
    public static final int TYPE = 7;
    public String clientId = "";

    public ClientMessage() {
        type = TYPE;
    }

    @Override
    public void decode(byte[] body) {
        clientId = body == null ? "" : new String(body, StandardCharsets.UTF_8);
    }

    @Override
    public byte[] encode() {
        return clientId == null ? new byte[0] : clientId.getBytes(StandardCharsets.UTF_8);
    }
}
