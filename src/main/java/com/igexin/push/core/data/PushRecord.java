// A message kept in the action cache until the server has it: its id, its JSON, its kind, when it was last sent and how often.
package com.igexin.push.core.data;

public class PushRecord {
    public long id;
    public String data;
    public byte type;
    public long time;
    public int count;

    public PushRecord(long id, String data, byte type, long time) {
        this.id = id;
        this.data = data;
        this.type = type;
        this.time = time;
    }
}
