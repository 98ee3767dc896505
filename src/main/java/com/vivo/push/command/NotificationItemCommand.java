/*
 * Command 4 adds a notification item to the key and long value of AbstractKeyValueCommand, sending
 * the item as a NotificationItemCodec string and using the long value as its message id after
 * reading.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.PushMessage;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.NotificationItemCodec;

/**
 * 携带通知内容的命令
 */
public final class NotificationItemCommand extends AbstractKeyValueCommand {
    public InsideNotificationItem item;
    private String json;

    public NotificationItemCommand() {
        super(4);
    }

    @Override
    public final void writeTo(PushMessage pushMessage) {
        super.writeTo(pushMessage);
        // Caches the encoded string in json, so a later getJson returns what was sent.
        json = NotificationItemCodec.encode(item);
        pushMessage.putString(Hdbf8abc0._se_v1("").intern(), json);
    }

    /**
     * 通知内容
     * @return 封装的通知类
     */
    public final InsideNotificationItem getItem() {
        return item;
    }

    @Override
    public final void readFrom(PushMessage pushMessage) {
        super.readFrom(pushMessage);
        json = pushMessage.getString(Hdbf8abc0._se_v1("").intern());
        // Unlike NotificationCommand, the message id is set only on an item decoded here, not on
        // one assigned earlier.
        if (!TextUtils.isEmpty(json)) {
            item = NotificationItemCodec.decode(json);
            if (item != null) {
                item.setMsgId(getValue());
            }
        }
    }

    /**
     * 获取到封装的消息json格式字符串
     * @return 消息字符串
     */
    public final String getJson() {
        // With no cached string, the current item is encoded on demand, for example when item was
        // assigned directly and never written.
        if (TextUtils.isEmpty(json)) {
            if (item == null) {
                return null;
            }
            return NotificationItemCodec.encode(item);
        }
        return json;
    }

    @Override
    public final String toString() {
        return Hdbf8abc0._se_v1("").intern();
    }
}
