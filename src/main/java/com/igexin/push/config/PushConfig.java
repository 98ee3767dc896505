// The store of the push config: writes the server's config, the IDC list and the app's silent window to the config table.
package com.igexin.push.config;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.igexin.push.task.StorageTask;

public final class PushConfig {
    static final int KEY_SILENT_START = 1;
    static final int KEY_SILENT_END = 2;
    static final int KEY_CONFIG = 3;
    static final int KEY_IDC_CONFIG = 4;

    private static volatile PushConfig instance;

    private PushConfig() {
    }

    public static PushConfig getInstance() {
        if (instance == null) {
            synchronized (PushConfig.class) {
                if (instance == null) {
                    instance = new PushConfig();
                }
            }
        }
        return instance;
    }

    // Writes one config value under its id, over the one stored before.
    public void saveValue(SQLiteDatabase db, int id, String value) {
        ContentValues v = new ContentValues();
        v.put(Hdbf8abc0._se_v1("").intern(), Integer.valueOf(id));
        v.put(Hdbf8abc0._se_v1("").intern(), value);
        db.replace(Hdbf8abc0._se_v1("").intern(), null, v);
    }

    // Stores one value in the config table when the storage task runs.
    private abstract static class SaveValueTask extends StorageTask {
        private final PushConfig config;
        private final int id;
        private final String value;

        SaveValueTask(PushConfig config, int id, String value) {
            this.config = config;
            this.id = id;
            this.value = value;
        }

        @Override
        public void runTask() {
            config.saveValue(database, id, value);
        }
    }

    // Stores the config JSON that the server sent.
    public static final class SaveConfigTask extends SaveValueTask {
        public SaveConfigTask(PushConfig config, String json) {
            super(config, KEY_CONFIG, json);
        }
    }

    // Stores the IDC list (JSON array) that the config came with.
    public static final class SaveIdcConfigTask extends SaveValueTask {
        public SaveIdcConfigTask(PushConfig config, String json) {
            super(config, KEY_IDC_CONFIG, json);
        }
    }
}
