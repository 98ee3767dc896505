/*
 * Holds the part of a notification the app receives when it is clicked: id, title, text, skip type
 * and content, and params. NotificationItemCodec.decode(InsideNotificationItem) builds it from the
 * shown item's fields.
 */
package com.vivo.push.model;

import java.util.Map;

/**
 * The notification the app is told about when it is clicked.
 */
public final class UPSNotificationMessage {
    private final long msgId;
    private final String title;
    private final String content;
    private final int skipType;
    private final String skipContent;
    private final Map<String, String> params;

    public UPSNotificationMessage(long msgId, String title, String content, int skipType, String skipContent,
            Map<String, String> params) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.skipType = skipType;
        this.skipContent = skipContent;
        this.params = params;
    }

    public final long getMsgId() {
        return msgId;
    }

    public final String getTitle() {
        return title;
    }

    public final String getContent() {
        return content;
    }

    public final int getSkipType() {
        return skipType;
    }

    public final String getSkipContent() {
        return skipContent;
    }

    public final Map<String, String> getParams() {
        return params;
    }

    @Override
    public final String toString() {
        // The long is converted to text and joined to the title with no separator, so id 42 and
        // title "Hi" give "42Hi", and a null title gives "42null".
        return msgId + title;
    }
}
