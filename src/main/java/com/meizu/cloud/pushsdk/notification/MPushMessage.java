package com.meizu.cloud.pushsdk.notification;

import java.io.Serializable;

/**
 * A clicked notification's message as the platform hands it back: task id, title, content and the
 * message's own (self-defined) content.
 */
public class MPushMessage implements Serializable {
    private final String taskId;
    private final String title;
    private final String content;
    private final String selfDefineContent;

    public MPushMessage(String taskId, String title, String content, String selfDefineContent) {
        this.taskId = taskId;
        this.title = title;
        this.content = content;
        this.selfDefineContent = selfDefineContent;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSelfDefineContent() {
        return selfDefineContent;
    }
}
