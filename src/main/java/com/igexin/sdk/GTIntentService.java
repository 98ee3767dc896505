package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// Base of the app's own message service, which the app declares in its manifest.
public class GTIntentService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
