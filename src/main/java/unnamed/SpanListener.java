package unnamed;

import android.os.Bundle;

/** Receives the action of a clicked span. */
public interface SpanListener {
    boolean performAction(int action, Bundle arguments);
}
