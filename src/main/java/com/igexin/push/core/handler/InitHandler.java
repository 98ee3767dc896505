package com.igexin.push.core.handler;

import com.igexin.push.core.LoginManager;
import com.igexin.push.core.dispatch.BaseHandler;
import com.igexin.push.message.ServerHelloMessage;

// Handles the server's hello on a fresh connection (type 5): the client logs in with the session it holds.
public final class InitHandler extends BaseHandler {

    @Override
    public boolean handle(Object message) {
        if (message instanceof ServerHelloMessage) {
            LoginManager.sync();
        }
        return true;
    }

    @Override
    public boolean isReusable() {
        return false;
    }
}
