/*
 * Routes command results from the push service to the app's registered callbacks. handleMessage
 * accepts only messages of type 4105, treats them as CommandMode, and hands dispatchCommand to
 * TaskExecutor with the PushService singleton looked up when the task runs. dispatchCommand picks
 * the callback by command code and passes on the response code plus the content string, which some
 * codes parse to an int. A successful registration also stores the returned ID on PushService
 * before the callback hears of it.
 */
package com.heytap.mcssdk.handler;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.mode.CommandMode;
import com.heytap.mcssdk.utils.LogUtil;
import com.heytap.mcssdk.utils.TaskExecutor;
import com.heytap.mcssdk.utils.Utils;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.heytap.msp.push.mode.BaseMode;

public class CommandCallbackHandler implements MessageHandler {
    /**
     * Every matched command returns early; only the three null checks fall through to the error
     * log at the end, while unknown command codes return without any log.
     */
    private void dispatchCommand(CommandMode commandMode, PushService pushService) {
        String str;
        // A missing main push callback blocks every command code, including the
        // notification-switch codes that report through their own separate callbacks.
        if (commandMode == null) {
            str = StringDecoder._se_v1("").intern();
        } else if (pushService == null) {
            str = StringDecoder._se_v1("").intern();
        } else if (pushService.getPushCallback() == null) {
            str = StringDecoder._se_v1("").intern();
        } else {
            // The nested inequality checks work as a dispatch table: 12287 goes to onError, 12298
            // to onSetPushTime, 12306 to onGetPushStatus, 12309 to onGetNotificationStatus, 12289
            // to onRegister and 12290 to onUnRegister; any other code reaches the switch.
            int command = commandMode.getCommand();
            if (command != 12287) {
                if (command != 12298) {
                    if (command != 12306) {
                        if (command != 12309) {
                            if (command != 12289) {
                                if (command != 12290) {
                                    switch (command) {
                                        // Both codes report only the response code, and if no
                                        // set-switch callback is registered the result is dropped
                                        // without a log.
                                        case 12316:
                                        case 12317:
                                            ISetAppNotificationCallBackService pushSetAppNotificationCallBack = pushService.getPushSetAppNotificationCallBack();
                                            if (pushSetAppNotificationCallBack != null) {
                                                pushSetAppNotificationCallBack.onSetAppNotificationSwitch(commandMode.getResponseCode());
                                                return;
                                            }
                                            return;
                                        case 12318:
                                            // Stays 0 when the content is null or not a number,
                                            // e.g. "1" gives 1 but "on" gives 0, so the callback
                                            // cannot tell a parse failure from a real 0.
                                            int i = 0;
                                            try {
                                                i = Integer.parseInt(commandMode.getContent());
                                            } catch (Exception ignored) {
                                            }
                                            IGetAppNotificationCallBackService pushGetAppNotificationCallBack = pushService.getPushGetAppNotificationCallBack();
                                            if (pushGetAppNotificationCallBack != null) {
                                                pushGetAppNotificationCallBack.onGetAppNotificationSwitch(commandMode.getResponseCode(), i);
                                                return;
                                            }
                                            return;
                                        default:
                                            return;
                                    }
                                } else {
                                    pushService.getPushCallback().onUnRegister(commandMode.getResponseCode());
                                    return;
                                }
                            } else {
                                // Only a response code of 0 stores the content as the register ID,
                                // and it is stored before onRegister so the callback can already
                                // read it; other codes leave any earlier ID in place.
                                if (commandMode.getResponseCode() == 0) {
                                    pushService.setRegisterID(commandMode.getContent());
                                }
                                pushService.getPushCallback().onRegister(commandMode.getResponseCode(), commandMode.getContent());
                                return;
                            }
                        } else {
                            pushService.getPushCallback().onGetNotificationStatus(commandMode.getResponseCode(), Utils.parseInt(commandMode.getContent()));
                            return;
                        }
                    } else {
                        pushService.getPushCallback().onGetPushStatus(commandMode.getResponseCode(), Utils.parseInt(commandMode.getContent()));
                        return;
                    }
                } else {
                    pushService.getPushCallback().onSetPushTime(commandMode.getResponseCode(), commandMode.getContent());
                    return;
                }
            } else {
                ICallBackResultService pushCallback = pushService.getPushCallback();
                if (pushCallback != null) {
                    pushCallback.onError(commandMode.getResponseCode(), commandMode.getContent());
                    return;
                }
                return;
            }
        }
        // Reached only from one of the three null checks above.
        LogUtil.logError(str);
    }

    @Override
    public void handleMessage(final Context context, BaseMode baseMode, IDataMessageCallBackService iDataMessageCallBackService) {
        if (baseMode != null) {
            // Other types and a null message are ignored; the cast below relies on type 4105
            // always being a CommandMode, or it throws ClassCastException.
            if (baseMode.getType() == 4105) {
                final CommandMode commandMode = (CommandMode) baseMode;
                LogUtil.logDebug(StringDecoder._se_v1("").intern() + commandMode.toString());
                TaskExecutor.execute(new Runnable() {
                    public void run() {
                        // getInstance is called inside run, so dispatch uses the service state
                        // current when the task executes, not when the message arrived.
                        CommandCallbackHandler.this.dispatchCommand(commandMode, PushService.getInstance());
                    }
                });
            }
        }
    }
}
