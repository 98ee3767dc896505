// Stand-in for the Flutter engine's io.flutter.Log (outside code, a host): logs through android.util.Log.
package io.flutter;

public final class Log {
    private Log() {
    }

    public static void e(String tag, String message, Throwable error) {
        android.util.Log.e(tag, message, error);
    }
}
