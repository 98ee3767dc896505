/*
 * Copies the level and interval carried by a StatusCommand into two integer preferences, so other
 * code can read them from PreferenceManager.
 */
package com.vivo.push.handler;

import apkmanager.stringen.v1.StringDecryptor;

import com.vivo.push.PushCommand;
import com.vivo.push.command.StatusCommand;
import com.vivo.push.util.PreferenceManager;

public final class StatsConfigHandler extends BaseMessageHandler {
    public StatsConfigHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void handleCommand(PushCommand pushCommand) {
        // The cast assumes only StatusCommand instances reach this handler; any other type throws
        // ClassCastException.
        StatusCommand statusCommand = (StatusCommand) pushCommand;
        final int level = statusCommand.getLevel();
        final int mInterval = statusCommand.getInterval();
        PreferenceManager.getInstance().putInt(StringDecryptor._se_v1("").intern(), level);
        PreferenceManager.getInstance().putInt(StringDecryptor._se_v1("").intern(), mInterval);
    }
}
