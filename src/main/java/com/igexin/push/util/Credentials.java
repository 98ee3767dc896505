// The credential the app signs in to the push server with: its app key.
package com.igexin.push.util;

import com.igexin.push.core.CoreState;

public final class Credentials {
    private Credentials() {
    }

    // The app key, or an empty text before the SDK has read it.
    public static String getCredential() {
        return CoreState.appKey == null ? "" : CoreState.appKey;
    }
}
