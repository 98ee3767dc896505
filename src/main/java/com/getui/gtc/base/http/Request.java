/*
 * Request data built through Builder. The url, method, tag and crypt interceptor are fixed once
 * built, while the body and the header map stay open to change, so interceptors can rewrite them
 * in place.
 */
package com.getui.gtc.base.http;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Request {
    public final String url;
    public final String method;
    /**
     * Not final because RASCryptoInterceptor swaps the encrypted body into this same object.
     */
    public RequestBody body;
    public final Interceptor cryptInterceptor;
    public final Object tag;
    /**
     * Always starts empty because the builder offers no headers; they are added after build, e.g.
     * by interceptors.
     */
    public final Map<String, String> headers = new LinkedHashMap<>();

    private Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        body = builder.body;
        cryptInterceptor = builder.cryptInterceptor;
        tag = builder.tag;
    }

    public String url() {
        return url;
    }

    public static final class Builder {
        private String url;
        /**
         * Null or empty leaves the choice of method to HttpURLConnection in GtHttpClient.send.
         */
        private String method;
        private RequestBody body;
        private Interceptor cryptInterceptor;
        private Object tag;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder body(RequestBody body) {
            this.body = body;
            return this;
        }

        public Builder cryptInterceptor(Interceptor cryptInterceptor) {
            this.cryptInterceptor = cryptInterceptor;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
