package com.igexin.push.message;

import android.text.TextUtils;

import com.igexin.uri.codec.CodecUtil;

import java.nio.charset.StandardCharsets;

/**
 * A log-in step the client sends before its session is up; the connection lets these through before the client is
 * logged in. Laid out as the server's SessionMessage:
 * ID                       8 Bytes
 * Header Length            1 Byte (0: no header)
 * Client ID Length         1 Byte
 * Client ID String         variable size
 * Session Key Length       1 Byte
 * Session Key String       variable size
 * Client ID and session key are only written when both are present.
 */
public abstract class PushActionBase extends BaseMessage {
    public String clientId = "";
    public String sessionKey = "";

    // The id the step carries: the packet id this client holds.
    protected abstract long sequence();

    protected abstract void setSequence(long id);

    private static String readString(byte[] body, int offset, int length) {
        return new String(body, offset, Math.min(length, body.length - offset), StandardCharsets.UTF_8);
    }

    @Override
    public void decode(byte[] body) {
        if (body == null || body.length < 8) {
            return;
        }
        setSequence(CodecUtil.readLong(body, 0));
        int offset = 8;
        if (body.length > offset) {
            offset += 1 + (body[offset] & 0xFF);
        }
        if (body.length > offset) {
            int length = body[offset++] & 0xFF;
            clientId = readString(body, offset, length);
            offset += length;
        }
        if (body.length > offset) {
            int length = body[offset++] & 0xFF;
            sessionKey = readString(body, offset, length);
        }
    }

    @Override
    public byte[] encode() {
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(sessionKey)) {
            byte[] body = new byte[9];
            CodecUtil.writeLong(sequence(), body, 0);
            return body;
        }
        byte[] cid = clientId.getBytes(StandardCharsets.UTF_8);
        byte[] key = sessionKey.getBytes(StandardCharsets.UTF_8);
        byte[] body = new byte[8 + 1 + 1 + cid.length + 1 + key.length];
        int pos = CodecUtil.writeLong(sequence(), body, 0);
        body[pos++] = 0;
        body[pos++] = (byte) cid.length;
        pos += CodecUtil.copyBytes(cid, 0, body, pos, cid.length);
        body[pos++] = (byte) key.length;
        CodecUtil.copyBytes(key, 0, body, pos, key.length);
        return body;
    }
}
