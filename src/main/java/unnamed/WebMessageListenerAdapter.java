/*
 * Adapts the boundary-level web message callback to the app's WebMessageListener. The raw
 * invocation handlers for the payload and the reply proxy are wrapped into typed objects, then
 * forwarded together with the view, the origin and the main-frame flag unchanged.
 */
package unnamed;

import android.net.Uri;
import android.webkit.WebView;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.lang.reflect.InvocationHandler;

import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;

public class WebMessageListenerAdapter implements WebMessageListenerBoundaryInterface {
    public WebViewSupport.WebMessageListener mWebMessageListener;

    public WebMessageListenerAdapter(WebViewSupport.WebMessageListener webMessageListener) {
        mWebMessageListener = webMessageListener;
    }

    @Override
    public String[] getSupportedFeatures() {
        // Advertises exactly one feature string to the boundary side.
        return new String[] {Hdbf8abc0._se_v1("").intern()};
    }

    @Override
    public void onPostMessage(WebView view, InvocationHandler messagePayload, Uri sourceOrigin,
            boolean isMainFrame, InvocationHandler jsReplyProxy) {
        // The payload arrives as a bare InvocationHandler, so Reflect.proxy first turns it into a
        // WebMessageBoundaryInterface before it is wrapped as a PostedMessage.
        WebMessageBoundaryInterface message =
                Reflect.proxy(WebMessageBoundaryInterface.class, messagePayload);
        PostedMessage webMessage = MessageBoundaries.wrap(message);
        BoundaryReplyProxy replyProxy =
                BoundaryReplyProxy.wrap(jsReplyProxy);
        // The arguments reach the listener in the same order the boundary supplied them.
        mWebMessageListener.onPostMessage(
                view,
                webMessage,
                sourceOrigin,
                isMainFrame,
                replyProxy);
    }
}
