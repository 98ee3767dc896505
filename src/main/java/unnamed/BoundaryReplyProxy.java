package unnamed;

import java.lang.reflect.InvocationHandler;

/** The WebView's handle for replying to a page that posted a message. */
public final class BoundaryReplyProxy {
    public final InvocationHandler handler;

    private BoundaryReplyProxy(InvocationHandler handler) {
        this.handler = handler;
    }

    public static BoundaryReplyProxy wrap(InvocationHandler handler) {
        return new BoundaryReplyProxy(handler);
    }
}
