package com.igexin.push.core.handler2;

import org.json.JSONObject;

// A handler of one kind of server notice: it is given the notice and its JSON and acts when the JSON is its kind.
public abstract class BaseHandler {
    public abstract boolean handle(Object obj, JSONObject jsonObject);
}
