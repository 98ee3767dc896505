/*
 * Turns an unregister-result intent into an UnRegisterStatus and forwards it to the handler
 * callback. matches accepts the intent only when its action and push method equal fixed values.
 * parseStatus builds the status and, on success, clears this app's stored settings before
 * returning it. handleResult then passes the status to notifyStatus.
 */
package com.meizu.cloud.pushsdk.handler.unregister;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.intent.BaseHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatusParser;
import com.meizu.cloud.pushsdk.util.SettingsUtil;

public class UnRegisterHandler extends BaseHandler {

    public UnRegisterHandler(Context context, HandlerCallback notifyCallback) {
        super(context, notifyCallback);
    }

    @Override
    public int getType() {
        return 1024;
    }

    public void notifyStatus(UnRegisterStatus state, NotificationCallback notificationCallback) {
        // The status is forwarded only when both a callback and a status exist.
        if (getCallback() != null && state != null) {
            getCallback().notifyUnRegister(getContext(), state);
        }
    }

    @Override
    public void handleResult(Object data, NotificationCallback notificationCallback) {
        // The data is cast to UnRegisterStatus, so it must be the object parseStatus produced.
        notifyStatus((UnRegisterStatus) data, notificationCallback);
    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
        String action = intent.getAction();
        if (Hdbf8abc0._se_v1("").intern().equals(action)) {
            String pkgName = getPushMethod(intent);
            if (Hdbf8abc0._se_v1("").intern().equals(pkgName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseStatus(intent);
    }

    public UnRegisterStatus parseStatus(Intent intent) {
        String raw = intent.getStringExtra(Hdbf8abc0._se_v1("").intern());
        UnRegisterStatus status;
        // A non-empty string extra is preferred and parsed; otherwise the status is read as a
        // Serializable extra.
        if (!TextUtils.isEmpty(raw)) {
            status = UnRegisterStatusParser.parse(raw);
        } else {
            status = (UnRegisterStatus) intent
                .getSerializableExtra(Hdbf8abc0._se_v1("").intern());
        }
        // Success clears the settings kept for this app's own package name, passing an empty
        // string as the second argument.
        if (status.isUnRegisterSuccess()) {
            SettingsUtil.clearSettings(getContext(), "", getContext().getPackageName());
        }
        return status;
    }
}
