/*
 * Clickable text span that reports which span was hit. A click puts the span's index into a new
 * Bundle under a fixed key and sends it with the stored request code to the listener's
 * performAction.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import apkmanager.stringen.v1.Hdbf8abc0;

public final class IndexedClickSpan extends ClickableSpan {

    public final int index;
    public final SpanListener listener;
    public final int requestCode;

    public IndexedClickSpan(int index, SpanListener listener, int requestCode) {
        this.index = index;
        this.listener = listener;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View widget) {
        final Bundle result = new Bundle();
        result.putInt(Hdbf8abc0._se_v1("").intern(), index);
        // Because the index travels in the bundle, many spans can share one listener and request
        // code.
        listener.performAction(requestCode, result);
    }
}
