/*
 * Splits the names and tags of a NamesAndTagsCommand into list entries and single entries by two
 * string prefixes, then records and reports each group through TagManager and hands it to a
 * background task on ThreadPool. Entries matching neither prefix are dropped. List entries are
 * handled first: names are saved, a result is reported and a TagUpdateListTask is posted. Single
 * entries follow with only the first name saved, the count reported and a TagUpdateSingleTask
 * posted, and both groups can run for one command.
 */
package com.vivo.push.handler;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.TagManager;
import com.vivo.push.ThreadPool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class TagUpdateHandler extends BaseMessageHandler {
    public TagUpdateHandler(com.vivo.push.PushCommand PushCommand) {
        super(PushCommand);
    }

    /**
     * Both static accessors return the same context field of the given handler.
     */
    public static Context getContext(TagUpdateHandler TagUpdateHandler) {
        return TagUpdateHandler.context;
    }

    public static Context getHostContext(TagUpdateHandler TagUpdateHandler) {
        return TagUpdateHandler.context;
    }

    @Override
    public final void handleCommand(com.vivo.push.PushCommand command) {
        com.vivo.push.command.NamesAndTagsCommand listCommand = (com.vivo.push.command.NamesAndTagsCommand) command;
        List name = listCommand.getNames();
        List tags = listCommand.getTags();
        List nameListItems = new ArrayList();
        List nameSingleItems = new ArrayList();
        List tagListItems = new ArrayList();
        List tagSingleItems = new ArrayList();
        // Count and text are read once and passed unchanged to both reports and both tasks.
        int count = listCommand.getCount();
        String text = listCommand.getText();
        String listPrefix = StringDecoder._se_v1("").intern();
        String singlePrefix = StringDecoder._se_v1("").intern();
        // Sort the entries by their prefix and strip the prefix
        if (name != null) {
            Iterator nameIterator = name.iterator();
            String nameItem;
            while (nameIterator.hasNext()) {
                // Each entry must be a non-null String; otherwise the cast or startsWith throws.
                nameItem = (String) nameIterator.next();
                // The single prefix is tested first, so an entry starting with both prefixes
                // counts as single. replace removes every occurrence, not only the leading one: if
                // the prefix were "p", "pmap" would become "ma".
                if (nameItem.startsWith(singlePrefix)) {
                    nameSingleItems.add(nameItem.replace(singlePrefix, ""));
                } else if (nameItem.startsWith(listPrefix)) {
                    nameListItems.add(nameItem.replace(listPrefix, ""));
                }
            }
        }
        if (tags != null) {
            Iterator tagIterator = tags.iterator();
            String tagItem;
            while (tagIterator.hasNext()) {
                tagItem = (String) tagIterator.next();
                if (tagItem.startsWith(singlePrefix)) {
                    tagSingleItems.add(tagItem.replace(singlePrefix, ""));
                } else if (tagItem.startsWith(listPrefix)) {
                    tagListItems.add(tagItem.replace(listPrefix, ""));
                }
            }
        }
        if (nameListItems.size() > 0 || tagListItems.size() > 0) {
            if (nameListItems.size() > 0) {
                TagManager.getInstance().saveItems(nameListItems);
            }
            // Example: with any tag list entry the reported code is 10000; with only name list
            // entries it is count.
            TagManager.getInstance().notifyResult(listCommand.getText(), tagListItems.size() > 0 ? 10000 : count);
            ThreadPool.post(new TagUpdateListTask(this, count, nameListItems, tagListItems, text));
        }
        // Returns only when both single groups are empty; a single tag alone still proceeds.
        if (nameSingleItems.size() <= 0) {
            if (tagSingleItems.size() <= 0) {
                return;
            }
        }
        if (nameSingleItems.size() > 0) {
            // Only the first single name is saved, though the full list goes to the task.
            TagManager.getInstance().saveItem((String) nameSingleItems.get(0));
        }
        TagManager.getInstance().notifyResult(listCommand.getText(), count);
        ThreadPool.post(new TagUpdateSingleTask(this, count, nameSingleItems, tagSingleItems, text));
    }
}
