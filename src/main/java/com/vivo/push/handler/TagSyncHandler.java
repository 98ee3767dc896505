/*
 * Sorts a NamesAndTagsCommand's aliases and tags into subscribe and unsubscribe lists by a marker
 * prefix. It then updates TagManager and runs one background task per non-empty group on the
 * thread pool.
 */
package com.vivo.push.handler;

import apkmanager.stringen.v1.StringDecryptor;

import com.vivo.push.PushCommand;
import com.vivo.push.TagManager;
import com.vivo.push.ThreadPool;
import com.vivo.push.command.NamesAndTagsCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签订阅
 */
final class TagSyncHandler extends BaseMessageHandler {
    public TagSyncHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void handleCommand(PushCommand pushCommand) {
        NamesAndTagsCommand command = (NamesAndTagsCommand) pushCommand;
        final List<String> names = command.getNames();
        final List<String> tags = command.getTags();
        final List<String> aliasSub = new ArrayList<String>();
        final List<String> aliasUnsub = new ArrayList<String>();
        final List<String> tagSub = new ArrayList<String>();
        final List<String> tagUnsub = new ArrayList<String>();
        final int curStrategy = command.getCount();
        final String subId = command.getText();

        final String SUBSCRIBE = StringDecryptor._se_v1("").intern();
        final String UNSUBSCRIBE = StringDecryptor._se_v1("").intern();
        // A null list counts as empty, and an entry with neither marker is dropped. The
        // unsubscribe marker is tested first, so an entry that starts with both counts as
        // unsubscribe.
        if (names != null) {
            for (String name : names) {
                if (name.startsWith(UNSUBSCRIBE)) {
                    // replace strips every occurrence of the marker, not only the leading one.
                    aliasUnsub.add(name.replace(UNSUBSCRIBE, ""));
                } else if (name.startsWith(SUBSCRIBE)) {
                    aliasSub.add(name.replace(SUBSCRIBE, ""));
                }
            }
        }

        if (tags != null) {
            for (String tag : tags) {
                if (tag.startsWith(UNSUBSCRIBE)) {
                    tagUnsub.add(tag.replace(UNSUBSCRIBE, ""));
                } else if (tag.startsWith(SUBSCRIBE)) {
                    tagSub.add(tag.replace(SUBSCRIBE, ""));
                }
            }
        }

        if (aliasSub.size() > 0 || tagSub.size() > 0) {
            if (aliasSub.size() > 0) {
                TagManager.getInstance().addAliases(aliasSub);
            }
            // updateStrategy receives 10000 when any tag is subscribed, while the task still gets
            // the command's count.
            TagManager.getInstance().updateStrategy(command.getText(), tagSub.size() > 0 ? 10000 : curStrategy);
            ThreadPool.execute(new AliasSubscribeTask(this, curStrategy, aliasSub, tagSub, subId));
        }
        if (aliasUnsub.size() > 0 || tagUnsub.size() > 0) {
            if (aliasUnsub.size() > 0) {
                TagManager.getInstance().removeAliases(aliasUnsub);
            }
            // When both groups are non-empty, this later call passes the count.
            TagManager.getInstance().updateStrategy(command.getText(), curStrategy);
            ThreadPool.execute(new AliasUnsubscribeTask(this, curStrategy, aliasUnsub, tagUnsub, subId));
        }
    }
}
