/*
 * Keeps one Context per process and prefers the application context over the one passed in; a null
 * argument throws.
 */
package unnamed;

import android.content.Context;

public final class AppContextHolder {
    public static volatile Context context;

    public static void setContext(Context value) {
        Context application = value.getApplicationContext();
        context = application != null ? application : value;
    }

    public static Context getContext() {
        return context;
    }
}
