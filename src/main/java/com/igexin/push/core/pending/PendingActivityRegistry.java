/*
 * Keeps pending entries by id in a singleton map so PushActivity can look one up by the id passed
 * in its launch intent. start both records an entry and launches the activity, register only
 * records it, and dismiss and remove drop it.
 */
package com.igexin.push.core.pending;

import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.CoreState;
import com.igexin.sdk.PushActivity;

import java.util.HashMap;
import java.util.Map;

public final class PendingActivityRegistry {
    private static PendingActivityRegistry instance;
    /**
     * Keyed by entry id; a later entry with the same id replaces the earlier one.
     */
    private Map<Long, PendingEntry> entries = new HashMap<Long, PendingEntry>();

    private PendingActivityRegistry() {
    }

    public static PendingActivityRegistry getInstance() {
        // Created on the first call and reused afterwards.
        if (instance == null) {
            instance = new PendingActivityRegistry();
        }

        return instance;
    }

    public final PendingEntry get(Long id) {
        // Returns null for an id that was never stored or was removed.
        return this.entries.get(id);
    }

    private void start(PendingEntry activity) {
        if (activity != null) {
            // Stored before the launch so the activity can find the entry by its id.
            entries.put(activity.getId(), activity);
            Intent intent = new Intent(CoreState.appContext, PushActivity.class);
            Long id = activity.getId();
            intent.putExtra(StringDecoder._se_v1("").intern(), id);
            // Intent.FLAG_ACTIVITY_NEW_TASK
            intent.setFlags(268435456);
            CoreState.appContext.startActivity(intent);
        }
    }

    private void dismiss(PendingEntry activity) {
        // Null entries are ignored, as in remove.
        if (activity != null)
            remove(activity);
    }

    private void register(PendingEntry entry) {
        if (entry != null)
            entries.put(entry.getId(), entry);
    }

    public final void remove(PendingEntry entry) {
        if (entry != null)
            this.entries.remove(entry.getId());
    }
}
