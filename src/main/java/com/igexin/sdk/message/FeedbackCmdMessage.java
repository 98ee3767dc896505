// The app-facing message that tells the app's message service a push message's action was fed back.
package com.igexin.sdk.message;

import java.io.Serializable;

public class FeedbackCmdMessage implements Serializable {
    public final String messageId;
    public final String taskId;
    public final String actionId;
    public final long timeStamp;
    public final int action;

    public FeedbackCmdMessage(String messageId, String taskId, String actionId, long timeStamp, int action) {
        this.messageId = messageId;
        this.taskId = taskId;
        this.actionId = actionId;
        this.timeStamp = timeStamp;
        this.action = action;
    }
}
