package com.igexin.push.connect.message;

// A frame on the push connection: its type and its payload bytes with their length.
public class Packet {
    public int type;
    public int length;
    public byte[] data;
}
