/*
 * Passes the code, alias and tag lists and request id to the handler's onSetTags callback with the
 * handler's context, and does nothing when no callback is set.
 */
package com.vivo.push.handler;

import java.util.List;

/**
 * Tells the app's callback the result of a tag request.
 */
final class AliasSubscribeTask implements Runnable {
    private final TagSyncHandler handler;
    private final int code;
    private final List<String> aliases;
    private final List<String> tags;
    private final String requestId;

    AliasSubscribeTask(TagSyncHandler handler, int code, List<String> aliases, List<String> tags, String requestId) {
        this.handler = handler;
        this.code = code;
        this.aliases = aliases;
        this.tags = tags;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        // The callback is read when the task runs, not when it is built.
        if (handler.pushMessageCallback != null) {
            handler.pushMessageCallback.onSetTags(handler.context, code, aliases, tags, requestId);
        }
    }
}
