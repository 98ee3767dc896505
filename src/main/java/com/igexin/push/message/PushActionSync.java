package com.igexin.push.message;

// The client's sync once the session is up (type 97, answered by a StatusMessage): the session it now holds.
public final class PushActionSync extends PushActionBase {
    public static final int TYPE = 97;
    public long id;

    public PushActionSync() {
        type = TYPE;
    }

    @Override
    protected long sequence() {
        return id;
    }

    @Override
    protected void setSequence(long id) {
        this.id = id;
    }
}
