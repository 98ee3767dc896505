/*
 * Logs each request's method, URL and tag before passing it on, and the status code once the rest
 * of the chain returns.
 */
package com.getui.gtc.base.http;

import com.getui.gtc.base.log.Logger;

import java.io.IOException;

public final class LoggerInterceptor implements Interceptor {
    private final Logger logger;

    public LoggerInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logger.d(request.method + " " + request.url + " " + request.tag);
        // An exception from later steps skips the second log line and propagates to the caller.
        Response response = chain.proceed(request);
        logger.d(response.code + " " + request.url);
        return response;
    }
}
