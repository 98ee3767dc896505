package com.igexin.push.message;

// The client's session request (type 9, answered by a SessionMessage): the packet id and session it holds.
public final class PushActionInit extends PushActionBase {
    public static final int TYPE = 9;
    public long packetId;

    public PushActionInit() {
        type = TYPE;
    }

    @Override
    protected long sequence() {
        return packetId;
    }

    @Override
    protected void setSequence(long id) {
        packetId = id;
    }
}
