package com.igexin.push.message;

import com.igexin.base.core.scheduler.job.Job;

// A message the connection carries: its kind (the frame type), the frame's status and flag bytes, and its body's codec.
// Decoded messages are the jobs the reader hands to the scheduler; their kind is the message type.
public abstract class BaseMessage implements Job {
    public int type;
    public byte status;
    public byte flags;

    public abstract void decode(byte[] body);

    public abstract byte[] encode();

    @Override
    public int getKind() {
        return type;
    }
}
