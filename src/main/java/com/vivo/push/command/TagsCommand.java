/*
 * A package-level command that adds a list of tags to BaseCommand's fields. Its code is 2002 when
 * the constructor's add flag is true and 2003 otherwise.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.PushMessage;

import java.util.ArrayList;

public final class TagsCommand extends BaseCommand {
    /**
     * 标签列表
     */
    private ArrayList<String> tags;

    public TagsCommand(boolean add, String packageName, ArrayList<String> tags) {
        super(add ? 2002 : 2003, packageName);
        // The list is stored by reference, so changes made later to the caller's list are what
        // writeTo sends.
        this.tags = tags;
    }

    @Override // com.vivo.push.command.BaseCommand, com.vivo.push.PushCommand
    public final void writeTo(PushMessage pushMessage) {
        super.writeTo(pushMessage);
        pushMessage.putStringList(Hdbf8abc0._se_v1("").intern(), this.tags);
    }

    @Override // com.vivo.push.command.BaseCommand, com.vivo.push.PushCommand
    public final void readFrom(PushMessage pushMessage) {
        super.readFrom(pushMessage);
        this.tags = pushMessage.getStringList(Hdbf8abc0._se_v1("").intern());
    }

    @Override // com.vivo.push.command.BaseCommand, com.vivo.push.PushCommand
    public final String toString() {
        // The command code is appended so that the 2002 and 2003 variants print differently.
        return Hdbf8abc0._se_v1("").intern() + getCommand();
    }
}
