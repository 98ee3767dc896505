package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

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
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
