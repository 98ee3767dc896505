package com.igexin.push.core;

// The push core's context object, one per process.
public final class CoreContext {

    private CoreContext() {
    }

    public static String getClientId() {
        return CoreState.clientId;
    }

    public static final class Holder {
        private static final CoreContext INSTANCE = new CoreContext();

        public static CoreContext getInstance() {
            return INSTANCE;
        }
    }
}
