package com.getui.gtc;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;

// The host part the tests supply: the legacy database's name is hidden (""), which the platform's getDatabasePath refuses.
final class HostContext {
    private HostContext() {
    }

    static Context withDatabasePath(Context base) {
        return new ContextWrapper(base) {
            @Override
            public File getDatabasePath(String name) {
                return new File(getFilesDir(), "db" + name);
            }

            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
    }
}
