package unnamed;

import android.content.Context;

/** Gives the options of the instance with the given id. */
public interface OptionsProvider {
    AppOptions provide(Context context, String id);
}
