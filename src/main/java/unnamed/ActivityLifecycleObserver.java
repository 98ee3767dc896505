/*
 * Implements Android's activity lifecycle callbacks, which the platform calls once this object is
 * registered with an Application. Each callback only hands its arguments to
 * Preconditions.checkNotNullParameter, so the class keeps no state and needs no call order.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecryptor;

// Lifecycle callbacks that only check their arguments are non-null.
public class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // The label passed with the activity comes from StringDecryptor._se_v1 and is interned, so
        // repeated calls share one pooled String instance.
        Preconditions.checkNotNullParameter(activity, StringDecryptor._se_v1("").intern());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Preconditions.checkNotNullParameter(activity, StringDecryptor._se_v1("").intern());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Preconditions.checkNotNullParameter(activity, StringDecryptor._se_v1("").intern());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Preconditions.checkNotNullParameter(activity, StringDecryptor._se_v1("").intern());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Preconditions.checkNotNullParameter(activity, StringDecryptor._se_v1("").intern());
        // This is the only callback that also checks its Bundle. onActivityCreated receives a
        // Bundle as well but leaves it unchecked, since the platform passes null there for a newly
        // created activity.
        Preconditions.checkNotNullParameter(bundle, StringDecryptor._se_v1("").intern());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Preconditions.checkNotNullParameter(activity, StringDecryptor._se_v1("").intern());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Like the other handlers, this one does nothing further once the check returns.
        Preconditions.checkNotNullParameter(activity, StringDecryptor._se_v1("").intern());
    }
}
