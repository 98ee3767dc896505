package unnamed;

import android.content.Context;
import android.content.Intent;

/** How an activity is started for a result of type O from an input of type I, and how its answer is read. */
public abstract class ResultContract<I, O> {
    public abstract Intent createIntent(Context context, I input);

    public abstract O parseResult(int resultCode, Intent intent);
}
