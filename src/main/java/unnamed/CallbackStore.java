/*
 * Stores two long callback handles in private SharedPreferences and reads them back.
 * getCallbackInformation resolves the handle saved under handleKey into Flutter callback
 * information.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.Hdbf8abc0;

import io.flutter.view.FlutterCallbackInformation;

public class CallbackStore {
    public final Context context;
    public final String handleKey = Hdbf8abc0._se_v1("").intern();
    public final String callbackKey = Hdbf8abc0._se_v1("").intern();

    public CallbackStore(Context context) {
        this.context = context;
    }

    public final SharedPreferences getPreferences() {
        // Mode 0 is MODE_PRIVATE. The preferences are fetched again on every call rather than
        // cached.
        return this.context.getSharedPreferences(Hdbf8abc0._se_v1("").intern(), 0);
    }

    public Long getHandle() {
        // Returns -1 when nothing has been saved under the key.
        return Long.valueOf(getPreferences().getLong(handleKey, -1));
    }

    public Long getCallbackHandle() {
        return Long.valueOf(getPreferences().getLong(callbackKey, -1));
    }

    public FlutterCallbackInformation getCallbackInformation() {
        // Uses the handleKey value, not the callbackKey one, so before any save this looks up -1.
        return FlutterCallbackInformation.lookupCallbackInformation(getHandle().longValue());
    }

    public void saveCallbackHandles(Long callbackHandle, Long handle) {
        // The two values go through separate edits, so the writes are not one atomic commit. A
        // null argument throws on unboxing.
        getPreferences().edit().putLong(callbackKey, callbackHandle.longValue()).apply();
        getPreferences().edit().putLong(handleKey, handle.longValue()).apply();
    }
}
