/*
 * Passes the code, alias and tag lists and request id to the handler's onSetTags callback, with
 * the context from TagUpdateHandler.getHostContext; nothing happens when no callback is set.
 */
package com.vivo.push.handler;

import java.util.List;

/**
 * Tells the app's callback the result of a tag request.
 */
final class TagUpdateSingleTask implements Runnable {
    private final TagUpdateHandler handler;
    private final int code;
    private final List<String> aliases;
    private final List<String> tags;
    private final String requestId;

    TagUpdateSingleTask(TagUpdateHandler handler, int code, List<String> aliases, List<String> tags, String requestId) {
        this.handler = handler;
        this.code = code;
        this.aliases = aliases;
        this.tags = tags;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        // The callback is checked at run time, so one set after construction is used.
        if (handler.pushMessageCallback != null) {
            handler.pushMessageCallback.onSetTags(TagUpdateHandler.getHostContext(handler), code, aliases, tags, requestId);
        }
    }
}
