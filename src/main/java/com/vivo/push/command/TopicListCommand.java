/*
 * Sends a list of topic strings after the fields BaseCommand writes; the list is stored as a
 * Serializable and read back with getStringArrayList.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.PushMessage;

import java.util.ArrayList;

public final class TopicListCommand extends BaseCommand {

    private ArrayList<String> topics;

    /**
     * @param isSet  true 时使用命令 2004，false 时使用命令 2005
     * @param packageName  传给父类的字符串
     * @param topics  字符串列表
     */
    public TopicListCommand(boolean isSet, String packageName, ArrayList<String> topics) {
        // The flag picks the command code: true gives 2004 and false gives 2005. The package name
        // is passed on to BaseCommand.
        super(isSet ? 2004 : 2005,
                packageName);
        this.topics = topics;
    }

    @Override
    public final void writeTo(PushMessage pushMessage) {
        super.writeTo(pushMessage);
        pushMessage.putSerializable(Hdbf8abc0._se_v1("").intern(), topics);
    }

    @Override
    public final void readFrom(PushMessage pushMessage) {
        super.readFrom(pushMessage);
        topics = pushMessage.getStringArrayList(Hdbf8abc0._se_v1("").intern());
    }

    @Override
    public final String toString() {
        return Hdbf8abc0._se_v1("").intern();
    }
}
