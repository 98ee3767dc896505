/*
 * Command 5 carries a notification: a string content, a message id, the InsideNotificationItem
 * turned into a string by NotificationItemCodec, an extra string and a byte payload. writeTo
 * encodes the item on the way out. readFrom decodes it only when the stored string is non-empty
 * and then gives it the message id read in the same call, so the item and the command report the
 * same id.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.PushCommand;
import com.vivo.push.PushMessage;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.NotificationItemCodec;

/**
 * 通知消息推送的命令 
 */
public final class NotificationCommand extends PushCommand {

    private long msgId;

    private String content;

    private String extra;

    private byte[] payload;

    /**
     * Only this field is sent in encoded form; extra and payload have no setter here, so they stay
     * null unless readFrom fills them.
     */
    private InsideNotificationItem item;

    public NotificationCommand() {
        super(5);
    }

    /**
     * @param content  通知消息
     * @param msgId  消息id
     * @param item  通知消息内容
     */
    public NotificationCommand(String content, long msgId, InsideNotificationItem item) {
        super(5);
        this.content = content;
        this.msgId = msgId;
        this.item = item;
    }

    @Override
    public final void writeTo(PushMessage pushMessage) {
        pushMessage.putString(Hdbf8abc0._se_v1("").intern(), content);
        pushMessage.putLong(Hdbf8abc0._se_v1("").intern(), msgId);
        String encode = NotificationItemCodec.encode(item);
        pushMessage.putString(Hdbf8abc0._se_v1("").intern(), encode);
        pushMessage.putString(Hdbf8abc0._se_v1("").intern(), extra);
        pushMessage.putByteArray(Hdbf8abc0._se_v1("").intern(), payload);
    }

    @Override
    public final void readFrom(PushMessage pushMessage) {
        content = pushMessage.getString(Hdbf8abc0._se_v1("").intern());
        msgId = pushMessage.getLong(Hdbf8abc0._se_v1("").intern(), -1L);
        String json = pushMessage.getString(Hdbf8abc0._se_v1("").intern());
        extra = pushMessage.getString(Hdbf8abc0._se_v1("").intern());
        payload = pushMessage.getByteArray(Hdbf8abc0._se_v1("").intern());
        // An empty or missing string skips decoding and leaves item as it was, for example null on
        // a new command.
        if (!TextUtils.isEmpty(json)) {
            item = NotificationItemCodec.decode(json);
        }
        // Runs whether the item was just decoded or set earlier, so any non-null item takes the id
        // read from this message.
        if (item != null) {
            item.setMsgId(msgId);
        }
    }

    /**
     * 获取命令传递的字符串通知内容
     * @return 通知内容
     */
    public final String getContent() {
        return content;
    }

    /**
     * 通知的id
     * @return 消息id
     */
    public final long getMsgId() {
        return msgId;
    }

    /**
     * 获取通知内容
     * @return 封装的通知类
     */
    public final InsideNotificationItem getItem() {
        return item;
    }

    @Override
    public final String toString() {
        return Hdbf8abc0._se_v1("").intern();
    }
}
