/*
 * Carries one notification's fields: its target, title and text, icon and picture URLs, its click
 * action (skip type and content) and extra params. NotificationItemCodec packs these fields into a
 * JSON array and reads them back, and NotifyAdapterUtil shows the item. The message id is not part
 * of that array and is set separately with setMsgId. Every field is final except the message id
 * and the cover and pure-picture URLs, which can be cleared after construction.
 */
package com.vivo.push.model;

import java.util.Map;

/**
 * A notification as the push service delivers it.
 */
public final class InsideNotificationItem {
    /**
     * The constructor does not set this, so it stays 0 until setMsgId is called; an item decoded
     * by NotificationItemCodec also starts at 0.
     */
    private long msgId;
    private final int targetType;
    private final String tragetContent;
    private final String title;
    private final String content;
    private final String iconUrl;
    /**
     * Not final, so clearCoverUrl and clearPurePicUrl can drop the cover and pure-picture URLs
     * after construction; their getters then return null.
     */
    private String coverUrl;
    private String purePicUrl;
    private final boolean showBigPicOnMobileNet;
    private final int skipType;
    private final String skipContent;
    /**
     * Holds the caller's map itself rather than a copy, and may be null; getParams hands out this
     * same map.
     */
    private final Map<String, String> params;

    public InsideNotificationItem(int targetType, String tragetContent, String title, String content, String iconUrl,
            String coverUrl, String purePicUrl, boolean showBigPicOnMobileNet, int skipType, String skipContent,
            Map<String, String> params) {
        this.targetType = targetType;
        this.tragetContent = tragetContent;
        this.title = title;
        this.content = content;
        this.iconUrl = iconUrl;
        this.coverUrl = coverUrl;
        this.purePicUrl = purePicUrl;
        this.showBigPicOnMobileNet = showBigPicOnMobileNet;
        this.skipType = skipType;
        this.skipContent = skipContent;
        this.params = params;
    }

    public final void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public final long getMsgId() {
        return msgId;
    }

    public final int getTargetType() {
        return targetType;
    }

    public final String getTragetContent() {
        return tragetContent;
    }

    public final String getTitle() {
        return title;
    }

    public final String getContent() {
        return content;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final String getCoverUrl() {
        return coverUrl;
    }

    public final void clearCoverUrl() {
        coverUrl = null;
    }

    public final String getPurePicUrl() {
        return purePicUrl;
    }

    public final void clearPurePicUrl() {
        purePicUrl = null;
    }

    public final boolean isShowBigPicOnMobileNet() {
        return showBigPicOnMobileNet;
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
}
