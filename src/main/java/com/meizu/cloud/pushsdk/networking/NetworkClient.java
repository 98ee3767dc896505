/*
 * Sends form requests to the push server and returns the status code and body text. post, get and
 * upload each start a RequestBuilder that collects parameters and files in insertion order, and
 * build wraps it in a Request. execute opens one connection and writes the parameters either as a
 * URL query (GET), as a urlencoded body, or as a multipart body when any file was added, then
 * reads the whole reply. initialize must run before execute for relative addresses to be resolved
 * against the configured server.
 */
package com.meizu.cloud.pushsdk.networking;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.networking.response.ResponseResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends form requests to the push server. A relative address is resolved against the server address
 * set in the system property {@link #SERVER_PROPERTY}, read by {@link #initialize()}.
 */
public class NetworkClient {
    public static final String SERVER_PROPERTY = "com.meizu.cloud.pushsdk.networking.server";
    /**
     * Stays null until initialize runs; while it is null, each request URL must be absolute.
     */
    private static String serverAddress;

    public static void initialize() {
        serverAddress = System.getProperty(SERVER_PROPERTY);
    }

    public static RequestBuilder post(String url) {
        return new RequestBuilder("POST", url);
    }

    public static RequestBuilder get(String url) {
        return new RequestBuilder("GET", url);
    }

    /**
     * Identical to post; the request becomes multipart only because addFile was called on it.
     */
    public static RequestBuilder upload(String url) {
        return new RequestBuilder("POST", url);
    }

    public static class RequestBuilder {
        private final String method;
        private final String url;
        /**
         * LinkedHashMap keeps the order in which parameters were added, so the query and the form
         * parts follow the caller's order; a repeated key keeps its first position but takes the
         * last value.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, File> files = new LinkedHashMap<>();

        RequestBuilder(String method, String url) {
            this.method = method;
            this.url = url;
        }

        public RequestBuilder addParams(Map<String, String> params) {
            this.params.putAll(params);
            return this;
        }

        public RequestBuilder addFile(String name, File file) {
            files.put(name, file);
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }

    public static class Request {
        private static final String BOUNDARY = "----PushFormBoundary";
        private final RequestBuilder builder;

        Request(RequestBuilder builder) {
            this.builder = builder;
        }

        /**
         * Parameters {a:"x y", b:null} encode to "a=x+y&b=": a null value becomes empty and spaces
         * turn into '+'.
         */
        private String encodeParams() throws UnsupportedEncodingException {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> entry : builder.params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            return query.toString();
        }

        /**
         * Each text part is written before each file part, and both use the same boundary as the
         * Content-Type header. The parameter values are written raw, without URL encoding.
         */
        private void writeMultipart(OutputStream output) throws IOException {
            for (Map.Entry<String, String> entry : builder.params.entrySet()) {
                output.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
            }
            for (Map.Entry<String, File> entry : builder.files.entrySet()) {
                output.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + entry.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                try (InputStream input = new FileInputStream(entry.getValue())) {
                    copy(input, output);
                }
                output.write("\r\n".getBytes("UTF-8"));
            }
            // The closing boundary has a trailing "--", which marks the end of the multipart body.
            output.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        }

        private static void copy(InputStream input, OutputStream output) throws IOException {
            // Copies in 4096-byte chunks until read() returns -1, so a file or reply of any size
            // is streamed without being held whole.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        }

        public ResponseResult<String> execute() {
            HttpURLConnection connection = null;
            try {
                String query = encodeParams();
                boolean isGet = "GET".equals(builder.method);
                // Only GET carries the query in the URL; other methods send it in the body
                // instead.
                String address = isGet && query.length() > 0 ? builder.url + "?" + query : builder.url;
                // Resolves the address against the server address, so "push/register" is joined to
                // the server's base, while an absolute address keeps its own host. A malformed URL
                // is an IOException and ends in the -1 result.
                URL url = serverAddress != null ? new URL(new URL(serverAddress), address) : new URL(address);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod(builder.method);
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                if (!isGet) {
                    connection.setDoOutput(true);
                    // A multipart body is chosen whenever at least one file was added, whatever
                    // the method.
                    boolean multipart = !builder.files.isEmpty();
                    connection.setRequestProperty("Content-Type", multipart
                            ? "multipart/form-data; boundary=" + BOUNDARY : "application/x-www-form-urlencoded");
                    try (OutputStream output = connection.getOutputStream()) {
                        if (multipart) {
                            writeMultipart(output);
                        } else {
                            output.write(query.getBytes("UTF-8"));
                        }
                    }
                }
                int code = connection.getResponseCode();
                // Status 400 and above is read from the error stream, so the body of an error
                // reply (for example 404) still reaches the caller; that stream can be null, hence
                // the check below.
                InputStream input = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (input != null) {
                    try {
                        copy(input, body);
                    } finally {
                        input.close();
                    }
                }
                return new ResponseResult<>(code, body.toString("UTF-8"));
            } catch (IOException e) {
                DebugLogger.e("NetworkClient", "request failed " + e.getMessage());
                // Any I/O failure, including a timeout after 30 seconds of connecting or reading,
                // gives code -1 with a null body instead of an exception.
                return new ResponseResult<>(-1, null);
            } finally {
                if (connection != null) {
                    // Runs on success and on failure, so the connection is released on every path.
                    connection.disconnect();
                }
            }
        }
    }
}
