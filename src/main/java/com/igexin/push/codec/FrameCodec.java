package com.igexin.push.codec;

import com.igexin.b.a.io.task.StreamReader;
import com.igexin.push.transport.message.MessageFrame;
import com.igexin.uri.codec.Releasable;
import com.igexin.uri.codec.CodecUtil;

import java.io.IOException;

// The push connection's bottom codec layer, next to the socket: reads a frame's header and body off the stream, and
// writes a frame as bytes. Header: the body's length (4 bytes), then type, mode, subtype, status and flags (1 byte each).
public final class FrameCodec extends Releasable {
    private static final int HEADER = 9;

    @Override
    public Object decode(Object input) {
        try {
            StreamReader reader = (StreamReader) input;
            byte[] header = new byte[HEADER];
            reader.readFully(header);
            MessageFrame frame = new MessageFrame();
            frame.type = header[4];
            frame.mode = header[5];
            frame.subtype = header[6];
            frame.status = header[7];
            frame.flags = header[8];
            byte[] body = new byte[CodecUtil.readInt(header, 0)];
            if (body.length > 0) {
                reader.readFully(body);
            }
            frame.setPayload(body);
            return frame;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Object encode(Object input) {
        MessageFrame frame = (MessageFrame) input;
        byte[] bytes = new byte[HEADER + frame.length];
        CodecUtil.writeInt(frame.length, bytes, 0);
        bytes[4] = (byte) frame.type;
        bytes[5] = frame.mode;
        bytes[6] = frame.subtype;
        bytes[7] = frame.status;
        bytes[8] = frame.flags;
        if (frame.length > 0) {
            System.arraycopy(frame.data, 0, bytes, HEADER, frame.length);
        }
        return bytes;
    }
}
