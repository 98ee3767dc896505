/*
 * Parses a notice's extra text into JSON once and offers that object to four notice handlers in
 * turn, each checking the JSON for its own kind.
 */
package com.igexin.push.core.handler2;

import com.igexin.push.message.NoticeMessage;

import org.json.JSONObject;

// Handles the server's notices (type 26): their JSON is offered to each kind of notice handler, which acts on its own kind.
public final class StateHandler extends com.igexin.push.core.dispatch.BaseHandler {
    private final BaseHandler[] handlers = {
            new AliasBindHandler(),
            new AliasUnbindHandler(),
            new ConfigUpdateHandler(),
            new FeedbackBroadcastHandler()
    };

    @Override
    public boolean handle(Object message) {
        if (!(message instanceof NoticeMessage)) {
            return true;
        }
        NoticeMessage notice = (NoticeMessage) message;
        if (!notice.hasExtra()) {
            return true;
        }
        JSONObject json;
        try {
            // A notice whose extra is not a String or not valid JSON stops here, counted as
            // handled, with no handler called.
            json = new JSONObject((String) notice.extra);
        } catch (Exception e) {
            return true;
        }
        // Every handler runs whatever the one before returned; their results are dropped and true
        // is returned.
        for (BaseHandler handler : handlers) {
            handler.handle(notice, json);
        }
        return true;
    }

    @Override
    public boolean isReusable() {
        return false;
    }
}
