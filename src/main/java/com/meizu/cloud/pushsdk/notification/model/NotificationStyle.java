package com.meizu.cloud.pushsdk.notification.model;

import java.io.Serializable;

/** The message's notification style: a base style and its inner layout (codes of the styleenum enums). */
public class NotificationStyle implements Serializable {
    private final int baseStyle;
    private final int innerStyle;

    public NotificationStyle(int baseStyle, int innerStyle) {
        this.baseStyle = baseStyle;
        this.innerStyle = innerStyle;
    }

    public int getBaseStyle() {
        return baseStyle;
    }

    public int getInnerStyle() {
        return innerStyle;
    }
}
