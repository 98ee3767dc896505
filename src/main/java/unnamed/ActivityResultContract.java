/*
 * Wraps an activity launch so the caller hands over a ready intent and gets back an
 * ActivityResult. createIntent checks that both arguments are non-null and returns the given
 * intent unchanged, and parseResult packs the result code and data intent into an ActivityResult.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import apkmanager.stringen.v1.Hdbf8abc0;

/**
 * Contract that launches an intent as given and wraps the outcome in an [ActivityResult].
 */
public final class ActivityResultContract extends ResultContract<Intent, ActivityResult> {

    /**
     * Shared Companion built through the marker constructor with a null marker.
     */
    public static final Companion INSTANCE = new Companion(null);

    @Override
    public Intent createIntent(Context context, Intent intent) {

        Preconditions.checkParameterNotNull(context, Hdbf8abc0._se_v1("").intern());
        Preconditions.checkParameterNotNull(intent, Hdbf8abc0._se_v1("").intern());
        return intent;
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        // The intent is not checked here, so a null data intent goes into the ActivityResult as
        // is.
        return new ActivityResult(resultCode, intent);
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker argument is ignored, and construction goes straight to the no-argument
         * constructor.
         */
        public Companion(ConstructorMarker constructorMarker) {
            this();
        }
    }
}
