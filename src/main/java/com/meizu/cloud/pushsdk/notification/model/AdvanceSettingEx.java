/*
 * A serializable holder with one mutable field; nothing is checked, so the title may be null or
 * empty.
 */
package com.meizu.cloud.pushsdk.notification.model;

import java.io.Serializable;

/** The title of the ringtone the notification plays. */
public class AdvanceSettingEx implements Serializable {
    private String soundTitle;

    public AdvanceSettingEx(String soundTitle) {
        this.soundTitle = soundTitle;
    }

    public String getSoundTitle() {
        return soundTitle;
    }

    public void setSoundTitle(String soundTitle) {
        this.soundTitle = soundTitle;
    }
}
