/*
 * Wraps one private SharedPreferences file chosen by name. The static helpers open the file named
 * after the context's package on each call, so a value stored with putString is read back by
 * getString given the same context. putString commits with apply, which updates the in-memory
 * value at once and writes to disk in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named shared-preferences file; the static helpers use the app's own file (named after its package).
 */
public class PrefsStore {
    public final SharedPreferences preferences;

    public PrefsStore(Context context, String prefsName) {
        this.preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static String getString(String key, String defaultValue, Context context) {
        return new PrefsStore(context, context.getPackageName()).getString(key, defaultValue);
    }

    public static void putString(String key, String value, Context context) {
        new PrefsStore(context, context.getPackageName()).preferences.edit().putString(key, value).apply();
    }
}
