package unnamed;

import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;

/** Turns the WebView's boundary messages into this app's messages. */
public final class MessageBoundaries {
    private MessageBoundaries() {
    }

    public static PostedMessage wrap(WebMessageBoundaryInterface message) {
        return new PostedMessage(message.getData());
    }
}
