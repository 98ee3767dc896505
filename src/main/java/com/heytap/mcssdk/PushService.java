/*
 * Holds process-wide push state, the result callbacks and the registration id, in one eagerly
 * created instance. It also turns a delivered Intent into a message object. processMessage picks
 * the object from the int "type" extra: 4103 builds a DataMessage, 4105 builds a CommandMode, and
 * a null intent or any other type is dropped. The message then goes to the data-message handler
 * and then the command handler, in array order. Both handlers receive the same object and the same
 * callback.
 */
package com.heytap.mcssdk;

import android.content.Context;
import android.content.Intent;

import com.heytap.mcssdk.handler.CommandCallbackHandler;
import com.heytap.mcssdk.handler.DataMessageHandler;
import com.heytap.mcssdk.handler.MessageHandler;
import com.heytap.mcssdk.mode.CommandMode;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;

public class PushService {
    // the extras of a message the host delivers
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_RESPONSE_CODE = "responseCode";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_MSG_COMMAND = "msgCommand";
    public static final String EXTRA_EVENT_ID = "eventId";
    public static final String EXTRA_NOTIFY_ID = "notifyID";
    public static final String EXTRA_TASK_ID = "taskID";
    public static final String EXTRA_STATISTICS_EXTRA = "statisticsExtra";

    private static final PushService instance = new PushService();
    /**
     * The order of this array is the order in which handlers receive each message.
     */
    private final MessageHandler[] handlers = {new DataMessageHandler(), new CommandCallbackHandler()};
    private ICallBackResultService pushCallback;
    private ISetAppNotificationCallBackService pushSetAppNotificationCallBack;
    private IGetAppNotificationCallBackService pushGetAppNotificationCallBack;
    private String registerID;

    public static PushService getInstance() {
        return instance;
    }

    public ICallBackResultService getPushCallback() {
        return pushCallback;
    }

    public void setPushCallback(ICallBackResultService pushCallback) {
        this.pushCallback = pushCallback;
    }

    public ISetAppNotificationCallBackService getPushSetAppNotificationCallBack() {
        return pushSetAppNotificationCallBack;
    }

    public void setPushSetAppNotificationCallBack(ISetAppNotificationCallBackService callBack) {
        this.pushSetAppNotificationCallBack = callBack;
    }

    public IGetAppNotificationCallBackService getPushGetAppNotificationCallBack() {
        return pushGetAppNotificationCallBack;
    }

    public void setPushGetAppNotificationCallBack(IGetAppNotificationCallBackService callBack) {
        this.pushGetAppNotificationCallBack = callBack;
    }

    public void setRegisterID(String registerID) {
        this.registerID = registerID;
    }

    public String getRegisterID() {
        return registerID;
    }

    // reads the message the host delivered and hands it to every handler
    public void processMessage(Context context, Intent intent, IDataMessageCallBackService callBackService) {
        if (intent == null) {
            return;
        }
        BaseMode mode;
        // A missing type extra reads as 0, so the message is dropped.
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        // 4103 and 4105 match the getType values of DataMessage and CommandMode.
        if (type == 4103) {
            // Missing string extras become null and missing int extras become 0.
            mode = new DataMessage(intent.getIntExtra(EXTRA_MSG_COMMAND, 0), intent.getStringExtra(EXTRA_EVENT_ID),
                    intent.getIntExtra(EXTRA_NOTIFY_ID, 0), intent.getStringExtra(EXTRA_TASK_ID),
                    intent.getStringExtra(EXTRA_STATISTICS_EXTRA));
        } else if (type == 4105) {
            // A missing response code reads as -1, unlike the other int extras, which default to
            // 0.
            mode = new CommandMode(intent.getIntExtra(EXTRA_COMMAND, 0), intent.getIntExtra(EXTRA_RESPONSE_CODE, -1),
                    intent.getStringExtra(EXTRA_CONTENT));
        } else {
            return;
        }
        for (MessageHandler handler : handlers) {
            handler.handleMessage(context, mode, callBackService);
        }
    }
}
