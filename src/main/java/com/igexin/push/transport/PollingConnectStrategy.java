// The reconnect strategy while the server has the client poll: the next connection waits for the next poll.
package com.igexin.push.transport;

import com.igexin.push.config.PushSettings;

public final class PollingConnectStrategy implements ConnectStrategy {
    @Override
    public final long nextDelay() {
        return PushSettings.pollingInterval;
    }
}
