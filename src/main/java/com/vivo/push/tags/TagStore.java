/*
 * Keeps one process-wide list of string tags, reached through the holder class's static instance.
 * Callers add tags without creating duplicates, remove tags, read a snapshot copy, or ask whether
 * any tags are stored.
 */
package com.vivo.push.tags;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.util.ArrayList;

public final class TagStore {
    private ArrayList<String> tags = null;
    private static String[] keys = new String[]{
            Hdbf8abc0._se_v1("")
                    .intern(),
            Hdbf8abc0._se_v1("")
                    .intern(),
            Hdbf8abc0._se_v1("")
                    .intern(),
            Hdbf8abc0._se_v1("")
                    .intern()};

    private TagStore() {
        this.tags = new ArrayList();
    }

    public static TagStore getInstance() {
        return TagStore.InstanceHolder.getInstance();
    }

    public final ArrayList<String> getTags() {
        return new ArrayList(this.tags);
    }

    /**
     * A tag already stored is skipped, so adding [a, b] and then [b, c] leaves [a, b, c]. Repeats
     * inside one list are also kept only once, because each add is seen by the next contains
     * check.
     */
    public final synchronized void addTags(java.util.List<String> added) {
        for (String tag : added) {
            if (!this.tags.contains(tag)) {
                this.tags.add(tag);
            }
        }
    }

    public final synchronized void removeTags(java.util.List<String> removed) {
        this.tags.removeAll(removed);
    }

    public final boolean hasTags() {
        return this.tags != null && this.tags.size() != 0;
    }


    public static final class InstanceHolder {
        private static TagStore INSTANCE = new TagStore();

        public static TagStore getInstance() {
            return com.vivo.push.tags.TagStore.InstanceHolder.INSTANCE;

        }
    }

}
