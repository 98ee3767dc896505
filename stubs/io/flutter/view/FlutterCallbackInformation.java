// Stand-in for the Flutter engine's FlutterCallbackInformation (outside code, a host): the engine looks a Dart
// callback up by the handle the Dart side made for it; without a Dart VM the host's registered callbacks stand in.
package io.flutter.view;

import java.util.HashMap;
import java.util.Map;

public final class FlutterCallbackInformation {
    private static final Map<Long, FlutterCallbackInformation> callbacks = new HashMap<>();

    public final String callbackName;
    public final String callbackClassName;
    public final String callbackLibraryPath;

    public FlutterCallbackInformation(String callbackName, String callbackClassName, String callbackLibraryPath) {
        this.callbackName = callbackName;
        this.callbackClassName = callbackClassName;
        this.callbackLibraryPath = callbackLibraryPath;
    }

    /** The host's part: the Dart side registers a callback under its handle. */
    public static void register(long handle, FlutterCallbackInformation information) {
        callbacks.put(handle, information);
    }

    /** The callback registered under the handle, or null for an unknown handle. */
    public static FlutterCallbackInformation lookupCallbackInformation(long handle) {
        return callbacks.get(handle);
    }
}
