package com.meizu.cloud.pushsdk.notification.model;

import java.io.Serializable;

/** A time window (start and end in epoch milliseconds, as text) outside which the message is not shown. */
public class TimeDisplaySetting implements Serializable {
    private final boolean timeDisplay;
    private final String startShowTime;
    private final String endShowTime;

    public TimeDisplaySetting(boolean timeDisplay, String startShowTime, String endShowTime) {
        this.timeDisplay = timeDisplay;
        this.startShowTime = startShowTime;
        this.endShowTime = endShowTime;
    }

    public boolean isTimeDisplay() {
        return timeDisplay;
    }

    public String getStartShowTime() {
        return startShowTime;
    }

    public String getEndShowTime() {
        return endShowTime;
    }
}
