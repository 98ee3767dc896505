package com.igexin.push.extension.mod;

import org.json.JSONObject;

// One kind of action in a push message's chain: parsed from its JSON, then prepared and run.
public interface PushMessageInterface {
    enum ActionPrepareState {
        success
    }

    BaseActionBean parseAction(JSONObject json);

    ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean baseAction);

    boolean executeAction(PushTaskBean taskBean, BaseActionBean baseAction);
}
