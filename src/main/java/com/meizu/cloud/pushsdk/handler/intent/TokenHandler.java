/*
 * Handles token-delivery intents. matches accepts one decoded action, or a second action when a
 * named string extra is non-empty. parseToken reads the token extra, saves it and sets push status
 * 0 for the app's own package. handleResult then forwards the token to onToken, so the token is
 * saved before the callback sees it.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.SettingsUtil;

public class TokenHandler extends BaseHandler {

    public TokenHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public void handleResult(Object data, NotificationCallback callback) {
        this.handleToken((String) data, callback);
    }

    @Override
    public int getType() {
        return 16;
    }

    public void handleToken(String token, NotificationCallback callback) {
        if(this.getCallback() != null) {
            // The token is forwarded as parseToken returned it, which may be null or empty under
            // the first matching action.
            this.getCallback().onToken(this.getContext(), token);
        }

    }

    @Override
    public Object parseMessage(Intent intent) {
        return this.parseToken(intent);
    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String action = intent.getAction();
        // && binds tighter than ||, so the extra check applies only to the second action.
        return StringDecoder._se_v1("").intern().equals(action) || StringDecoder._se_v1("").intern().equals(intent.getAction()) && !TextUtils.isEmpty(intent.getStringExtra(StringDecoder._se_v1("").intern()));
    }

    public String parseToken(Intent intent) {
        String token = intent.getStringExtra(StringDecoder._se_v1("").intern());
        // The extra is saved as read, with no emptiness check, and the push status is set after
        // the token is saved.
        SettingsUtil.saveToken(this.getContext(), token, this.getContext().getPackageName());
        SettingsUtil.setPushStatus(this.getContext(), 0, this.getContext().getPackageName());
        return token;
    }
}
