/*
 * Logs this app's package name and then resets the SettingsManager instance for the handler's
 * context; the command's contents are not read.
 */
package com.vivo.push.handler;

import apkmanager.stringen.v1.StringDecryptor;

import com.vivo.push.PushCommand;
import com.vivo.push.util.PushLogger;
import com.vivo.push.util.SettingsManager;

final class ServiceResetHandler extends BaseMessageHandler {
    public ServiceResetHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void handleCommand(PushCommand pushCommand) {
        String msg = StringDecryptor._se_v1("").intern() + this.context.getPackageName();
        PushLogger.debug(StringDecryptor._se_v1("").intern(), msg);
        SettingsManager.getInstance(this.context).reset();
    }
}
