/*
 * Handles switch-state intents. matches accepts one decoded action outright, or a second action
 * only when a named string extra is empty. parseSwitch reads a boolean flag and two string extras,
 * logs them, and reduces them to a Boolean, resetting the stored token on the true path.
 * handleResult passes that Boolean to the handler callback's onSwitch.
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

public class SwitchHandler extends BaseHandler {

    public SwitchHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public void handleResult(Object switchObject, NotificationCallback callback) {
        this.handleSwitch((Boolean) switchObject, callback);
    }

    @Override
    public int getType() {
        return 32;
    }

    public void handleSwitch(Boolean isOpen, NotificationCallback callback) {
        if(this.getCallback() != null) {
            // isOpen is unboxed here. parseSwitch never returns null, so the cast value from
            // handleResult is always safe to unbox.
            this.getCallback().onSwitch(this.getContext(), isOpen.booleanValue());
        }

    }

    @Override
    public Object parseMessage(Intent intent) {
        return this.parseSwitch(intent);
    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String action = intent.getAction();
        // && binds tighter than ||, so this reads as firstAction || (secondAction && extraEmpty).
        return StringDecoder._se_v1("").intern().equals(action) || StringDecoder._se_v1("").intern().equals(intent.getAction()) && TextUtils.isEmpty(intent.getStringExtra(StringDecoder._se_v1("").intern()));
    }

    public Boolean parseSwitch(Intent intent) {
        boolean switchOpen = intent.getBooleanExtra(StringDecoder._se_v1("").intern(), false);
        String recvPid = intent.getStringExtra(StringDecoder._se_v1("").intern());
        String deviceToken = intent.getStringExtra(StringDecoder._se_v1("").intern());
        String message = StringDecoder._se_v1("").intern() + switchOpen + StringDecoder._se_v1("").intern() + recvPid + StringDecoder._se_v1("").intern() + deviceToken;
        DebugLogger.i(StringDecoder._se_v1("").intern(), message);
        // The result is false only when recvPid is present, the flag is false and no device token
        // came. Every other combination, including a missing recvPid, returns true. For example,
        // recvPid "x", switchOpen false and deviceToken null gives false and leaves the stored
        // token alone.
        if(!TextUtils.isEmpty(recvPid) && !switchOpen && TextUtils.isEmpty(deviceToken)) {
            return Boolean.valueOf(false);
        } else {
            // The stored token for this app's own package is overwritten with an empty string
            // before true is returned.
            SettingsUtil.saveToken(this.getContext(), "", this.getContext().getPackageName());
            return Boolean.valueOf(true);
        }
    }
}
