/*
 * Command whose id is set at construction; it writes and reads two string lists after its parent's
 * fields. Both lists start null and stay null after reading a message that lacks them.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.PushMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有两个字符串列表的命令
 */
public final class NamesAndTagsCommand extends BasePayloadCommand {

    private ArrayList<String> names = null;
    private ArrayList<String> tags = null;
    
    public NamesAndTagsCommand(int command) {
        super(command);
    }

    @Override
    public final void writeTo(PushMessage pushMessage) {
        super.writeTo(pushMessage);
        pushMessage.putStringArrayList(Hdbf8abc0._se_v1("").intern(), names);
        pushMessage.putStringArrayList(Hdbf8abc0._se_v1("").intern(), tags);
    }

    public final ArrayList<String> getNames() {
        return names;
    }

    @Override
    public final void readFrom(PushMessage pushMessage) {
        super.readFrom(pushMessage);
        // Reads mirror writeTo's order, since PushMessage hands out entries under one key in the
        // order they were put.
        names = pushMessage.getStringArrayList(Hdbf8abc0._se_v1("").intern());
        tags = pushMessage.getStringArrayList(Hdbf8abc0._se_v1("").intern());
    }

    public final List<String> getTags() {
        return tags;
    }

    @Override
    public final String toString() {
        return Hdbf8abc0._se_v1("").intern();
    }
}
