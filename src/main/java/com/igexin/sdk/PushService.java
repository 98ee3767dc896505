package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.igexin.push.GtPushInterface;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.dispatch.CommandDispatcher;

// The SDK's service: each start hands its intent to the command dispatcher and sets the core going.
public class PushService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        CoreState.appContext = getApplicationContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CommandDispatcher.handleStartIntent(intent);
        CommandDispatcher.initTasks();
        CommandDispatcher.handleIntentAction(intent);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new PushBinder();
    }

    // the GTC start's load message starts the SDK as a start of the service does, its bundle as the intent's extras
    private final class PushBinder extends Binder implements GtPushInterface {
        @Override
        public boolean loadSdk(Bundle data) {
            onStartCommand(new Intent().putExtras(data), 0, 0);
            return true;
        }
    }
}
