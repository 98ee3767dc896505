package com.igexin.push.message;

import java.nio.charset.StandardCharsets;

/**
 * A notice from the server (type 26): its body is a JSON text, the extra, that says what the notice is about
 * (an alias bound or unbound, a config change, a feedback to pass on...).
 */
public final class NoticeMessage extends BaseMessage {
    public static final int TYPE = 26;
    public Object extra;

    public NoticeMessage() {
        type = TYPE;
    }

    public boolean hasExtra() {
        return extra instanceof String && !((String) extra).isEmpty();
    }

    @Override
    public void decode(byte[] body) {
        extra = body != null && body.length > 0 ? new String(body, StandardCharsets.UTF_8) : null;
    }

    @Override
    public byte[] encode() {
        return extra == null ? new byte[0] : extra.toString().getBytes(StandardCharsets.UTF_8);
    }
}
