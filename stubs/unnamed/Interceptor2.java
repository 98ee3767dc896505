// Stand-in for the obfuscated HTTP client's interceptor type (outside code): sees each call's response.
package unnamed;

import java.io.IOException;

public interface Interceptor2 {
    okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException;
}
