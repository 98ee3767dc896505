// Stand-in for chromium's WebView support-library boundary interface (outside code): a posted message.
package org.chromium.support_lib_boundary;

public interface WebMessageBoundaryInterface {
    String getData();
}
