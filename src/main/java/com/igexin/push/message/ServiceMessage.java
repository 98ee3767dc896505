package com.igexin.push.message;

// Data for the push service itself (reports and the app's JSON commands), laid out as any DataMessage;
// the scheduler sends it ahead of other data.
public class ServiceMessage extends DataMessage {
}
