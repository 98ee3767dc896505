// Thrown when the app's setup (manifest entries) does not meet what the push SDK needs.
package com.igexin.sdk;

public class GetuiPushException extends Exception {

    public GetuiPushException(String message) {
        super(message);
    }
}
