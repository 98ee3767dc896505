// The on-disk switch that says the app has initialized the push SDK before: a marker file in the app's files dir.
package com.igexin.sdk.main;

import android.content.Context;

import java.io.File;

public class SdkInitSwitch {
    private static final String SWITCH_FILE = "sdk_init_switch";
    private final File switchFile;

    public SdkInitSwitch(Context context) {
        this.switchFile = new File(context.getFilesDir(), SWITCH_FILE);
    }

    public boolean isSwitchOn() {
        return switchFile.exists();
    }
}
