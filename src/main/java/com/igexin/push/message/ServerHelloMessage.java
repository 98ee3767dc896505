package com.igexin.push.message;

import com.igexin.uri.codec.CodecUtil;

/**
 * The server's hello (type 5) on a fresh connection, which asks the client to log in.
 * Server Time              8 Bytes (may be missing)
 */
public final class ServerHelloMessage extends BaseMessage {
    public static final int TYPE = 5;
    public long serverTime;

    public ServerHelloMessage() {
        type = TYPE;
    }

    @Override
    public void decode(byte[] body) {
        if (body != null && body.length >= 8) {
            serverTime = CodecUtil.readLong(body, 0);
        }
    }

    @Override
    public byte[] encode() {
        byte[] body = new byte[8];
        CodecUtil.writeLong(serverTime, body, 0);
        return body;
    }
}
