/*
 * Holds one push task's ids, a stop flag, an int current action id, and the actions read from its
 * message, stored by action id.
 */
package com.igexin.push.extension.mod;

import java.util.HashMap;
import java.util.Map;

public class PushTaskBean {
    /**
     * Adding an action whose id is already present replaces the earlier one; a null action id is a
     * valid key.
     */
    private final Map<String, BaseActionBean> actions = new HashMap<>();
    private boolean stop;
    private String id;
    private String appid;
    private String taskId;
    private String messageId;
    private int currentActionid;

    public void setId(String id) {
        this.id = id;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setCurrentActionid(int currentActionid) {
        this.currentActionid = currentActionid;
    }

    public int getCurrentActionid() {
        return currentActionid;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    // The task's actions that have been read, by action id.
    public BaseActionBean getBaseAction(String actionId) {
        // Null when no action with that id was added.
        return actions.get(actionId);
    }

    public void addBaseAction(BaseActionBean action) {
        // The key is read at add time, so changing the bean's action id afterwards leaves it under
        // the old key.
        actions.put(action.getActionId(), action);
    }
}
