// Stores the end of the app's silent window (PushSettings.silentEnd) in the config table.
package com.igexin.push.config;

import com.igexin.push.task.StorageTask;

public final class SaveSilentEndTask extends StorageTask {
    private final PushConfig config;

    public SaveSilentEndTask(PushConfig config) {
        this.config = config;
    }

    @Override
    public void runTask() {
        config.saveValue(database, PushConfig.KEY_SILENT_END, String.valueOf(PushSettings.silentEnd));
    }
}
