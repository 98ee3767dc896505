package unnamed;

import android.os.Handler;

/** Main dispatcher that posts to a handler. */
public final class HandlerMainDispatcher extends MainDispatcher {
    public final Handler handler;
    public final String name;

    /** With default arguments: bit 2 of the mask leaves the name out. */
    public HandlerMainDispatcher(Handler handler, String name, int mask, Object marker) {
        this.handler = handler;
        this.name = (mask & 2) != 0 ? null : name;
    }
}
