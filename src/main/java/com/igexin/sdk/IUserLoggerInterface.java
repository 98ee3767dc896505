package com.igexin.sdk;

// The app's receiver of the SDK's user log lines.
public interface IUserLoggerInterface {
    void log(String line);
}
