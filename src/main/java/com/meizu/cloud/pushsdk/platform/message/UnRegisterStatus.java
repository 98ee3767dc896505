/*
 * Immutable, serializable result of one flag; UnRegisterStatusParser builds it, falling back to
 * false when the reply is unreadable.
 */
package com.meizu.cloud.pushsdk.platform.message;

import java.io.Serializable;

/**
 * The server's answer to an unregister request.
 */
public class UnRegisterStatus implements Serializable {
    private final boolean isUnRegisterSuccess;

    public UnRegisterStatus(boolean isUnRegisterSuccess) {
        this.isUnRegisterSuccess = isUnRegisterSuccess;
    }

    public boolean isUnRegisterSuccess() {
        return isUnRegisterSuccess;
    }
}
