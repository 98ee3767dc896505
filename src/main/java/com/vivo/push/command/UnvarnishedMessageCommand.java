/*
 * Command 3 carries an UnvarnishedMessage on top of the key and long value of
 * AbstractKeyValueCommand. It sends the message as the JSON string from unpackToJson and rebuilds
 * it from that string on read.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.PushMessage;
import com.vivo.push.model.UnvarnishedMessage;

/**
 * 透传消息命令通知 
 */
public final class UnvarnishedMessageCommand extends AbstractKeyValueCommand {
    public UnvarnishedMessage message;

    public UnvarnishedMessageCommand() {
        super(3);
    }

    @Override
    public final void writeTo(PushMessage pushMessage) {
        super.writeTo(pushMessage);
        // message must be set before writeTo, because it is used here without a null check.
        String json = message.unpackToJson();
        pushMessage.putString(Hdbf8abc0._se_v1("").intern(), json);
    }

    /**
     * 获取到封装的消息json格式字符串
     * @return 消息字符串
     */
    public final String getMessageJson() {
        // Returns null instead of failing when no message is set.
        if (message == null) {
            return null;
        }
        return message.unpackToJson();
    }

    @Override
    public final void readFrom(PushMessage pushMessage) {
        super.readFrom(pushMessage);
        String json = pushMessage.getString(Hdbf8abc0._se_v1("").intern());
        // An empty or missing string leaves message unchanged; otherwise a new message is built
        // and given the long value as its id.
        if (!TextUtils.isEmpty(json)) {
            message = new UnvarnishedMessage(json);
            message.setMsgId(getValue());
        }
    }

    /**
     * 消息内容
     * @return 消息类
     */
    public final UnvarnishedMessage getMessage() {
        return message;
    }

    @Override
    public final String toString() {
        return Hdbf8abc0._se_v1("").intern();
    }
}
