/*
 * Adds a string key and a long value to the text and count of BasePayloadCommand. writeTo and
 * readFrom let the parent handle its fields first and then put or get these two, so subclasses
 * that call super keep all four fields in one message.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.PushMessage;

/**
 * 带有键和 long 值的命令基类
 */
public abstract class AbstractKeyValueCommand extends BasePayloadCommand {

    private String key;
    private long value;

    public AbstractKeyValueCommand(int command) {
        super(command);
    }

    @Override
    public void writeTo(PushMessage pushMessage) {
        super.writeTo(pushMessage);
        pushMessage.putString(Hdbf8abc0._se_v1("").intern(), key);
        pushMessage.putLong(Hdbf8abc0._se_v1("").intern(), value);
    }

    @Override
    public void readFrom(PushMessage pushMessage) {
        super.readFrom(pushMessage);
        key = pushMessage.getString(Hdbf8abc0._se_v1("").intern());
        // Passes -1 as the default for the long value, which subclasses copy into their items as
        // the message id.
        value = pushMessage.getLong(Hdbf8abc0._se_v1("").intern(), -1L);
    }

    /**
     * 类型为long的值
     * @return long值
     */
    public final long getValue() {
        return value;
    }

    /**
     * 键值对的key
     * @return 字符串
     */
    public final String getKey() {
        return key;
    }

    /**
     * 消息id，即long值
     */
    public final long getMessageId() {
        return value;
    }
}
