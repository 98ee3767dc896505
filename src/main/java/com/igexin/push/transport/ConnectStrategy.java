// How long the client waits before its next connection.
package com.igexin.push.transport;

public interface ConnectStrategy {
    long nextDelay();
}
