package com.igexin.push.core.handler;

import com.igexin.push.core.dispatch.BaseHandler;
import com.igexin.push.core.dispatch.CommandDispatcher;
import com.igexin.push.transport.message.ControlMessage;

// Handles the server's ping (type 37): the client answers with a heartbeat.
public final class PingHandler extends BaseHandler {

    @Override
    public boolean handle(Object message) {
        if (message instanceof ControlMessage) {
            CommandDispatcher.sendQuery();
        }
        return true;
    }

    @Override
    public boolean isReusable() {
        return false;
    }
}
