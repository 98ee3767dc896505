package com.igexin.push.transport.message;

import com.igexin.push.connect.message.Packet;

// A frame of the push connection as the command codec sees it: the packet's type and body, with the header bytes
// that say how the body is carried (mode, subtype) and the message's status and flag bytes.
public class MessageFrame extends Packet {
    // Frames are written carried the way the command codec reads them back (mode 7); mode 0 it drops.
    public byte mode = 7;
    public byte subtype;
    public byte status;
    public byte flags;

    public void setPayload(byte[] payload) {
        data = payload;
        length = payload == null ? 0 : payload.length;
    }
}
