package com.igexin.push.core.pending;

// An activity waiting to be shown by PushActivity, kept under its id in PendingActivityRegistry.
public class PendingEntry {
    private final Long id;
    private final String actionId;

    public PendingEntry(Long id, String actionId) {
        this.id = id;
        this.actionId = actionId;
    }

    public Long getId() {
        return id;
    }

    public String getActionId() {
        return actionId;
    }
}
