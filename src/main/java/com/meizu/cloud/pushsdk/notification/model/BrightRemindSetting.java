package com.meizu.cloud.pushsdk.notification.model;

import java.io.Serializable;

/** Whether the message asks to light up the screen. */
public class BrightRemindSetting implements Serializable {
    private final boolean isBrightRemind;

    public BrightRemindSetting(boolean isBrightRemind) {
        this.isBrightRemind = isBrightRemind;
    }

    public boolean getIsBrightRemind() {
        return isBrightRemind;
    }
}
