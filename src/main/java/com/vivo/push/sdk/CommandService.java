/*
 * Receives commands delivered as service starts. The intent's extras become a PushCommand, and
 * when one results, a handler built for it with the app's callback from PushSdk is passed to
 * ThreadPool.execute.
 */
package com.vivo.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vivo.push.PushCommand;
import com.vivo.push.TagManager;
import com.vivo.push.ThreadPool;
import com.vivo.push.handler.CommandHandlerFactory;

/**
 * The component the push service starts with a command: hands the command to its handler.
 */
public final class CommandService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TagManager.getInstance().init(this);
        // A null intent, or extras that yield no command, leave nothing to run.
        PushCommand command = intent == null ? null
                : CommandHandlerFactory.createCommand(PushCommand.messageOf(intent.getExtras()));
        if (command != null) {
            ThreadPool.execute(CommandHandlerFactory.createHandler(this, command, PushSdk.getInstance().getCallback()));
        }
        // The system will not restart this service on its own after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
