/*
 * Handles a push message that has arrived on the device. matches() accepts an intent only when its
 * action and its push method both equal fixed keys, and parseMessage() reads a MessageV3
 * parcelable from an extra. The handler framework then passes that parsed object back as a plain
 * Object to handleResult() and report(), which cast it. handleMessage() gives the message to the
 * callback as an MzPushMessage and then records and signals its arrival, while reportArrival()
 * sends the message's identifiers to PushReporter.
 */
package com.meizu.cloud.pushsdk.handler.event;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.intent.BaseHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.PushReporter;

public class MessageArriveHandler extends BaseHandler {

    /**
     * Kept here as well as in the base class because notifyArrival is called with this field.
     */
    private Context context;

    public MessageArriveHandler(Context context, HandlerCallback callback) {
        super(context, callback);
        this.context = context;
    }

    public void handleMessage(MessageV3 message, NotificationCallback callback) {
        // A null message stops here, so no callback, record or arrival notice happens for it.
        if(message == null) {
            return;
        }
        // The callback is optional; without it the arrival is still recorded and notified.
        if(getCallback() != null) {
            getCallback().onMessage(getContext(), MzPushMessage.fromMessageV3(message));
        }
        recordArrival(message);
        notifyArrival(context, message);
    }

    @Override
    public void handleResult(Object extra, NotificationCallback callback) {
        // The extra must be the MessageV3 built by parseMessage; any other type throws
        // ClassCastException, while null passes the cast and is ignored by handleMessage.
        handleMessage((MessageV3) extra, callback);
    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
        String action = intent.getAction();
        if(Hdbf8abc0._se_v1("").intern().equals(action)) {
            // Both checks must pass: the action first, then the push method read from the same
            // intent.
            final String key = getPushMethod(intent);
            if(Hdbf8abc0._se_v1("").intern().equals(key)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void report(Object extra) {
        reportArrival((MessageV3) extra);
    }

    public Object parse(Intent intent) {
        return parseMessage(intent);
    }

    public void reportArrival(MessageV3 messageV3) {
    	PushReporter.reportMessageArrived(getContext(), messageV3.getUploadDataPackageName(), 
    			messageV3.getDeviceId(), messageV3.getTaskId(), messageV3.getSeqId(), messageV3.getPushTimestamp());
    }


    /**
     * 从Intent中读取MessageV3
     */
    public MessageV3 parseMessage(Intent intent) {
        // Returns null when the extra is absent, and handleMessage then returns early.
        return (MessageV3) intent.getParcelableExtra(Hdbf8abc0._se_v1("").intern());
    }

    @Override
    public int getType() {
        // Fixed type code 128; the report and cancel handlers use 32768 and 262144, so each code
        // is a distinct single power of two.
        return 128;
    }
}
