// Stores the app id (CoreState.appId) that the device info gave, in the settings table.
package com.igexin.push.core.storage;

import com.igexin.push.task.StorageTask;

public final class SaveTask extends StorageTask {
    private static final int KEY_APP_ID = 29;

    private final SettingsStore store;
    private final String appId;

    public SaveTask(SettingsStore store, String appId) {
        this.store = store;
        this.appId = appId;
    }

    @Override
    public void runTask() {
        store.saveStringRecord(database, KEY_APP_ID, appId);
    }
}
