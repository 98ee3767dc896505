// Stores the start of the app's silent window (PushSettings.silentStart) in the config table.
package com.igexin.push.config;

import com.igexin.push.task.StorageTask;

public final class SaveSilentStartTask extends StorageTask {
    private final PushConfig config;

    public SaveSilentStartTask(PushConfig config) {
        this.config = config;
    }

    @Override
    public void runTask() {
        config.saveValue(database, PushConfig.KEY_SILENT_START, String.valueOf(PushSettings.silentStart));
    }
}
