// Stand-in for the Flutter engine's BinaryMessenger (outside code, a host): carries a channel's messages
// as Java objects instead of encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sends a message to the other side's handler for the channel; the reply comes back through {@code callback}. */
    void send(String channel, Object message, BinaryReply callback);

    /** Sets this side's handler for the channel; null removes it. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }
}
