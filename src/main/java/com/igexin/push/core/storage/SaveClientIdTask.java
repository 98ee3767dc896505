// Stores a newly made id in the settings table's device id record (as SettingsStore does when it registers anew).
package com.igexin.push.core.storage;

import com.igexin.push.task.StorageTask;

public final class SaveClientIdTask extends StorageTask {
    // SettingsStore's device id record
    private static final int KEY_DEVICE_ID = 3;

    private final SettingsStore store;
    private final String id;

    public SaveClientIdTask(SettingsStore store, String id) {
        this.store = store;
        this.id = id;
    }

    @Override
    public void runTask() {
        store.saveStringRecord(database, KEY_DEVICE_ID, id);
    }
}
