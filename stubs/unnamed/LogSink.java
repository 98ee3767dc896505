// Stand-in for the outside, obfuscated transcoder library tagged logger (no registry serves it): writes lines to the platform log under its tag.
package unnamed;

import android.util.Log;

public final class LogSink {
    public final String tag;

    public LogSink(String tag) {
        this.tag = tag;
    }

    public void write(String message) {
        Log.v(tag, message);
    }
}
