/*
 * Holds the settings of one push action as public fields, with defaults fixed by the field
 * initializers and then by the constructor. A new instance starts with these values: flag and
 * autoClose true, silent false, mode 1, priorityLevel 3, and sound, vibrate and light enabled.
 * Duration, timeout, interval and mark start at zero. Every accessor is private except
 * setPriorityLevel, which is also the only one that checks its input.
 */
package com.igexin.push.core.data;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.igexin.push.extension.mod.BaseActionBean;

public final class ActionConfig extends BaseActionBean {
    public String actionId;
    /**
     * The chained assignment gives type and actionId the same string, even though actionId has no
     * initializer of its own. Reassigning one of them later leaves the other unchanged.
     */
    public String type = actionId = Hdbf8abc0._se_v1("").intern();
    public String url;
    public String title;
    public String summary;
    /**
     * payload starts as an empty string, while url, title, summary and most other text fields stay
     * null until set.
     */
    public String payload = "";
    public String desc;
    public String imageUrl;
    public String iconUrl;
    public boolean flag;
    public String tag;
    public int count;
    public int interval;
    public int mode = 1;
    public boolean autoClose;
    public int duration;
    public boolean shown;
    public boolean silent;
    public String action;
    public int mark;
    public String extra;

    /**
     * The three alert switches default to on, so each must be cleared on its own to suppress that
     * alert.
     */
    public boolean enableSound = true;
    public boolean enableVibrate = true;
    public boolean enableLight = true;
    public int priority;
    /**
     * setPriorityLevel falls back to this same default, 3, for any input outside 0 to 4.
     */
    public int priorityLevel = 3;

    public int timeout;
    public String channelName;

    /**
     * The constructor runs after the field initializers, so these assignments override them. Most
     * of them restate Java's zero and false defaults, but autoClose and flag are switched on here.
     */
    public ActionConfig() {
        autoClose = true;
        duration = 0;
        timeout = 0;
        interval = 0;
        flag = true;
        silent = false;
        mark = 0;
    }

    private String getLocalActionId() {
        return actionId;
    }

    private void setLocalActionId(String actionId) {
        this.actionId = actionId;
    }

    private boolean getShown() {
        return shown;
    }

    /**
     * Only ever sets shown to true; no accessor in this class clears it again.
     */
    private void markShown() {
        shown = true;
    }

    private String getLocalType() {
        return type;
    }

    private void setLocalType(String type) {
        this.type = type;
    }

    private int getMode() {
        return mode;
    }

    private void setMode(int mode) {
        this.mode = mode;
    }

    private String getUrl() {
        return url;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    private String getTitle() {
        return title;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private String getSummary() {
        return summary;
    }

    private void setSummary(String summary) {
        this.summary = summary;
    }

    private String getPayload() {
        return payload;
    }

    private void setPayload(String payload) {
        this.payload = payload;
    }

    private String getDesc() {
        return desc;
    }

    private void setDesc(String desc) {
        this.desc = desc;
    }

    private String getImageUrl() {
        return imageUrl;
    }

    private void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    private String getIconUrl() {
        return iconUrl;
    }

    private void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    private boolean getFlag() {
        return flag;
    }

    private void setFlag(boolean flag) {
        this.flag = flag;
    }

    private boolean getAutoClose() {
        return autoClose;
    }

    private void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    private int getDuration() {
        return duration;
    }

    private void setDuration(int duration) {
        this.duration = duration;
    }

    private int getTimeout() {
        return timeout;
    }

    private void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    private int getInterval() {
        return interval;
    }

    private void setInterval(int interval) {
        this.interval = interval;
    }

    private String getTag() {
        return tag;
    }

    private void setTag(String tag) {
        this.tag = tag;
    }

    private int getCount() {
        return count;
    }

    private void setCount(int count) {
        this.count = count;
    }

    private boolean getSilent() {
        return silent;
    }

    private void setSilent(boolean silent) {
        this.silent = silent;
    }

    private int getPriority() {
        return priority;
    }

    private void setPriority(int priority) {
        this.priority = priority;
    }

    private String getAction() {
        return action;
    }

    private void setAction(String action) {
        this.action = action;
    }

    private int getMark() {
        return mark;
    }

    private void setMark(int mark) {
        this.mark = mark;
    }

    private String getChannelName() {
        return channelName;
    }

    private void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    private String getExtra() {
        return extra;
    }

    private void setExtra(String extra) {
        this.extra = extra;
    }

    private boolean getEnableSound() {
        return enableSound;
    }

    private void setEnableSound(boolean enableSound) {
        this.enableSound = enableSound;
    }

    private boolean getEnableVibrate() {
        return enableVibrate;
    }

    private void setEnableVibrate(boolean enableVibrate) {
        this.enableVibrate = enableVibrate;
    }

    private boolean getEnableLight() {
        return enableLight;
    }

    private void setEnableLight(boolean enableLight) {
        this.enableLight = enableLight;
    }

    private int getPriorityLevel() {
        return priorityLevel;
    }

    /**
     * Keeps the level within 0 to 4 by replacing any value outside that range with 3 before
     * storing it. For example, 7 and -1 both store 3, while 0 and 4 are kept as given.
     */
    public final void setPriorityLevel(int priorityLevel) {
        if (priorityLevel > 4 || priorityLevel < 0) {
            priorityLevel = 3;
        }
        this.priorityLevel = priorityLevel;
    }
}
