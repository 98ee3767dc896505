package com.igexin.push.message;

// A message the connection carries: its kind (the frame type) and its body's codec.
public abstract class BaseMessage {
    public int type;

    public abstract void decode(byte[] body);

    public abstract byte[] encode();
}
