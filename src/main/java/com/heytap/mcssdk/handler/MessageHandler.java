/*
 * One step of message handling. PushService calls every handler with the parsed message and the
 * app's callback.
 */
package com.heytap.mcssdk.handler;

import android.content.Context;

import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;

public interface MessageHandler {
    void handleMessage(Context context, BaseMode baseMode, IDataMessageCallBackService iDataMessageCallBackService);
}
