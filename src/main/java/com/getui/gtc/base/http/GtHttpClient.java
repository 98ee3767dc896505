/*
 * Small HTTP client over HttpURLConnection with an interceptor chain. proceed walks the client's
 * interceptors by index, then the request's own crypt interceptor if it has one, and finally sends
 * the request. Each interceptor calls Chain.proceed to hand a possibly changed request to the next
 * step. send writes the headers and body, reads the whole response into memory, error bodies
 * included, and disconnects in a finally block.
 */
package com.getui.gtc.base.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * HttpURLConnection 上的简单客户端：先走各拦截器，再走请求自带的加密拦截器，最后发出
 */
public final class GtHttpClient {
    private final List<Interceptor> interceptors;

    private GtHttpClient(List<Interceptor> interceptors) {
        this.interceptors = interceptors;
    }

    public Call newCall(Request request) {
        return new Call(this, request);
    }

    Response proceed(final Request request, final int index) throws IOException {
        Interceptor next;
        // Example with interceptors A and B and crypt interceptor C: index 0 runs A, 1 runs B, 2
        // runs C, 3 sends; without C, index 2 already sends.
        if (index < interceptors.size()) {
            next = interceptors.get(index);
        } else if (index == interceptors.size() && request.cryptInterceptor != null) {
            next = request.cryptInterceptor;
        } else {
            return send(request);
        }
        return next.intercept(new Interceptor.Chain() {
            @Override
            public Request request() {
                return request;
            }

            @Override
            public Response proceed(Request req) throws IOException {
                // Each chain keeps its own index, so calling proceed twice from one interceptor
                // runs the rest of the chain twice.
                return GtHttpClient.this.proceed(req, index + 1);
            }
        });
    }

    private static Response send(Request request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            // Both timeouts are in milliseconds: 15 seconds to connect and 15 seconds to read.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // an empty method leaves the connection's own choice: GET, or POST when a body is written
            if (request.method != null && !request.method.isEmpty()) {
                connection.setRequestMethod(request.method);
            }
            // Headers must be set before the body is written, because request properties can no
            // longer change once the output stream has connected.
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (request.body != null) {
                connection.setDoOutput(true);
                if (request.body.contentType != null) {
                    // Set after the header loop, so this Content-Type replaces one given in the
                    // headers.
                    connection.setRequestProperty("Content-Type", request.body.contentType.toString());
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body.content);
                }
            }
            int code = connection.getResponseCode();
            // For codes of 400 and above the body comes from the error stream; when no stream
            // exists, the response has a null body.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                return new Response(code, null);
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try {
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
            } finally {
                in.close();
            }
            return new Response(code, buffer.toByteArray());
        } finally {
            connection.disconnect();
        }
    }

    public static final class Builder {
        private final List<Interceptor> interceptors = new ArrayList<>();

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public GtHttpClient build() {
            // The list is copied, so interceptors added to the builder later do not change clients
            // already built.
            return new GtHttpClient(new ArrayList<>(interceptors));
        }
    }
}
