/*
 * Base for commands that carry one string and one int: writeTo puts both into a PushMessage and
 * readFrom reads them back, and subclasses extend both methods by calling super first.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.PushCommand;
import com.vivo.push.PushMessage;

/**
 * 带有一个字符串和一个整数字段的命令基类
 */
public class BasePayloadCommand extends PushCommand {

    private String text = null;
    private int count = 0;
    
    public BasePayloadCommand(int command) {
        super(command);
    }

    @Override
    public void writeTo(PushMessage pushMessage) {
        pushMessage.putString(Hdbf8abc0._se_v1("").intern(), text);
        pushMessage.putInt(Hdbf8abc0._se_v1("").intern(), count);
    }

    @Override
    public void readFrom(PushMessage pushMessage) {
        text = pushMessage.getString(Hdbf8abc0._se_v1("").intern());
        // The current count (0 on a new command) is passed as the default, so a message without
        // this entry leaves the field unchanged.
        count = pushMessage.getInt(Hdbf8abc0._se_v1("").intern(), count);
    }

    /**
     * 获取字符串字段
     * @return 字符串
     */
    public final String getText() {
        return text;
    }

    /**
     * 获取整数字段
     * @return 整数值
     */
    public final int getCount() {
        return count;
    }

    @Override
    public String toString() {
        return Hdbf8abc0._se_v1("").intern();
    }
}
