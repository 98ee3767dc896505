// The SDK's own service class names, which the app's services are compared with.
package com.igexin.push.core;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushService;

public final class MessageCodes {
    // The push service when the app declares none of its own.
    public static final String DEFAULT_NAME = PushService.class.getName();
    // The message service when the app declares none of its own.
    public static final String DEFAULT_PROCESS_NAME = GTIntentService.class.getName();
    // The service that must be declared for the push core to run.
    public static final String serviceClassName = DEFAULT_NAME;

    private MessageCodes() {
    }
}
