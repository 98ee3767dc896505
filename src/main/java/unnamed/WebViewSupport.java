package unnamed;

import android.net.Uri;
import android.webkit.WebView;

/** WebView features beyond the platform's. */
public final class WebViewSupport {
    private WebViewSupport() {
    }

    /** Hears the messages that a page's JavaScript posts. */
    public interface WebMessageListener {
        void onPostMessage(WebView view, PostedMessage message, Uri sourceOrigin, boolean isMainFrame,
                BoundaryReplyProxy replyProxy);
    }
}
