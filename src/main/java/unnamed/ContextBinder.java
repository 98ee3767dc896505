package unnamed;

import android.content.Context;

/** Binds the application context that the app instances work with. */
public final class ContextBinder {

    public static void bind(Context context) {
        AppContextHolder.setContext(context);
    }

    public static Context getContext() {
        return AppContextHolder.getContext();
    }
}
