package com.igexin.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Wakes the SDK's service on the broadcasts it is registered for.
public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent start = new Intent(context, PushService.class);
        start.setAction(intent.getAction());
        context.startService(start);
    }
}
