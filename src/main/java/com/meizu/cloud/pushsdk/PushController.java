/*
 * Keeps one process-wide controller that owns the application context, an IntentQueue and an
 * ordered list of handlers built from the app's HandlerCallback. setHandlerCallback() must run
 * before processIntent() can do anything: with an empty list every intent is logged as unhandled
 * and false is returned. Both methods are synchronized on the controller, so a callback swap
 * cannot happen in the middle of a dispatch.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.event.MessageArriveHandler;
import com.meizu.cloud.pushsdk.handler.event.NotificationCancelHandler;
import com.meizu.cloud.pushsdk.handler.intent.BaseHandler;
import com.meizu.cloud.pushsdk.handler.intent.NotificationClickHandler;
import com.meizu.cloud.pushsdk.handler.intent.NotificationHandler;
import com.meizu.cloud.pushsdk.handler.intent.SwitchHandler;
import com.meizu.cloud.pushsdk.handler.intent.ThroughMessageHandler;
import com.meizu.cloud.pushsdk.handler.intent.TokenHandler;
import com.meizu.cloud.pushsdk.handler.message.IntentQueue;
import com.meizu.cloud.pushsdk.handler.message.NotificationShowHandler;
import com.meizu.cloud.pushsdk.handler.unregister.UnRegisterHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each push intent to the first handler that takes it, in the order of the handlers' types.
 * The app gives its {@link HandlerCallback} with {@link #setHandlerCallback}.
 */
public class PushController {
    private static PushController instance;
    private final Context context;
    private final IntentQueue intentQueue;
    private final List<BaseHandler> handlers = new ArrayList<>();

    private PushController(Context context) {
        // The application context is kept, not the Activity or Service that first asked for the
        // controller.
        this.context = context.getApplicationContext();
        this.intentQueue = new IntentQueue(this.context);
    }

    /**
     * The context of the first call builds the instance; the contexts of later calls are ignored.
     */
    public static synchronized PushController getInstance(Context context) {
        if (instance == null) {
            instance = new PushController(context);
        }
        return instance;
    }

    public IntentQueue getIntentQueue() {
        return intentQueue;
    }

    public synchronized void setHandlerCallback(HandlerCallback callback) {
        // Clearing first makes a second call replace the handlers with ones built on the new
        // callback.
        handlers.clear();
        // The list is tried from the top, so a handler placed earlier wins any intent that it and
        // a later one would both accept.
        handlers.add(new NotificationClickHandler(context, callback));
        handlers.add(new NotificationHandler(context, callback));
        handlers.add(new ThroughMessageHandler(context, callback));
        handlers.add(new TokenHandler(context, callback));
        handlers.add(new SwitchHandler(context, callback));
        handlers.add(new MessageArriveHandler(context, callback));
        handlers.add(new UnRegisterHandler(context, callback));
        handlers.add(new NotificationShowHandler(context, callback));
        // Two handler classes named MessageReportHandler live in different packages, hence the
        // full names on both.
        handlers.add(new com.meizu.cloud.pushsdk.handler.event.MessageReportHandler(context, callback));
        handlers.add(new NotificationCancelHandler(context, callback));
        handlers.add(new com.meizu.cloud.pushsdk.handler.message.MessageReportHandler(context, callback));
    }

    /** Returns whether a handler took the intent. */
    public synchronized boolean processIntent(Intent intent) {
        for (BaseHandler handler : handlers) {
            try {
                if (handler.processIntent(intent)) {
                    return true;
                }
            } catch (RuntimeException e) {
                DebugLogger.e("PushController", handler.getClass().getSimpleName() + " failed", e);
                return true;
            }
        }
        // Reached when the list is empty or every handler declined.
        DebugLogger.e("PushController", "no handler for " + intent);
        return false;
    }
}
