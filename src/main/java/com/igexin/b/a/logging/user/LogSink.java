package com.igexin.b.a.logging.user;

import com.igexin.sdk.IUserLoggerInterface;

// Where user log lines go: kept until a user logger is attached, then handed to it.
public interface LogSink {
    void flush();

    void setUserLogger(IUserLoggerInterface userLogger);

    void write(String line);

    void appendToBuffer(String line);
}
