/*
 * Sends HTTP requests over HttpURLConnection and returns the response bodies as byte arrays. A
 * request is built by turning a parameter map into a URL-encoded query, opening and configuring a
 * connection, writing a raw, form-encoded or multipart body where there is one, and then reading
 * the reply through readResponse. Every configured connection is disconnected in a finally block
 * once its response is read or a failure occurs. Checked exceptions from URL parsing, encoding and
 * I/O leave as unchecked throws through sneakyThrow. The class keeps no mutable static state, but
 * the multipart path writes the file name and MIME type back into the ImageFile objects it is
 * given.
 */
package com.igexin.push.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {
    private static final String methodGet = "GET";
    private static final String emptyText = "";
    /**
     * Applied by openConnection to both the connect and read timeouts; each caller that opens a
     * connection in this class then replaces both values with its own.
     */
    private static final int timeoutMillis = 30000;
    private static final String blankText = "";
    public static final String emptyValue = "";
    public static final String blankValue = "";

    /**
     * Decodes the whole stream with the named charset, copying 256 chars at a time into a
     * StringWriter until read returns 0 or -1. The input is closed in finally even when decoding
     * throws. An unsupported charset name makes the InputStreamReader constructor throw before
     * anything is read.
     */
    private static String readStream(InputStream input, String charset) throws IOException {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(input, charset));
            StringWriter writer = new StringWriter();
            char[] buffer = new char[256];
            int len;
            while ((len = reader.read(buffer)) > 0) {
                writer.write(buffer, 0, len);
            }
            return writer.toString();
        } finally {
            if (input != null) {
                input.close();
            }
        }
    }

    /**
     * Splits the Content-Type text on a separator from _se_v1 and looks for the first trimmed part
     * that starts with a given prefix. It returns the trimmed text after the first occurrence of a
     * second separator. A null or empty input, no matching part, or a match with nothing after the
     * separator each returns a fallback string instead.
     */
    private static String parseCharset(String contentType) {
        if (!TextUtils.isEmpty(contentType)) {
            for (String part : contentType.split(Hdbf8abc0._se_v1("").intern())) {
                String trimmed = part.trim();
                if (trimmed.startsWith(Hdbf8abc0._se_v1("").intern())) {
                    // A limit of 2 keeps any later separators inside the returned value rather
                    // than splitting them off.
                    String[] split = trimmed.split(Hdbf8abc0._se_v1("").intern(), 2);
                    return split.length == 2 && !TextUtils.isEmpty(split[1]) ? split[1].trim() :
                            Hdbf8abc0._se_v1("").intern();
                }
            }
        }
        return Hdbf8abc0._se_v1("").intern();
    }

    /**
     * Joins the map's entries in iteration order as key, separator, URL-encoded value, with
     * another separator between pairs. Only values are encoded; keys are appended as given.
     * Entries whose key or value is null or empty are dropped, so a map holding only such entries
     * yields an empty string, while a null or empty map yields null.
     */
    private static String buildQuery(Map<String, String> params, String charset) {
        try {
            if (params != null && !params.isEmpty()) {
                // Without this default, URLEncoder.encode would have no charset name to work with.
                if (TextUtils.isEmpty(charset)) {
                    charset = Hdbf8abc0._se_v1("").intern();
                }
                StringBuilder builder = new StringBuilder();
                // Set after the first pair is written, so the pair separator appears only between
                // pairs and never in front of the first one.
                boolean appended = false;

                for (Map.Entry<String, String> item : params.entrySet()) {
                    String key = item.getKey();
                    String value = item.getValue();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        if (appended) {
                            builder.append(Hdbf8abc0._se_v1("").intern());
                        } else {
                            appended = true;
                        }

                        builder.append(key);
                        builder.append(Hdbf8abc0._se_v1("").intern());
                        builder.append(URLEncoder.encode(value, charset));
                    }
                }

                return builder.toString();
            } else {
                return null;
            }
        } catch (Throwable t) {
            // An UnsupportedEncodingException from URLEncoder.encode passes through here unchanged
            // and undeclared.
            throw sneakyThrow(t);
        }
    }

    /**
     * Configures the connection without connecting it: it sets the method, enables input and
     * output, applies the 30-second defaults and sets three request headers. The second header
     * carries the given contentType and the third carries the host, a separator and the port.
     */
    private static HttpURLConnection openConnection(URL url, String method, String contentType) {
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(method);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setRequestProperty(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            connection.setRequestProperty(Hdbf8abc0._se_v1("").intern(), contentType);
            // When the URL has no explicit port, getPort returns -1 and the protocol's default
            // port is used instead; for example, an https URL without a port gives host,
            // separator, 443.
            String host = url.getHost() + Hdbf8abc0._se_v1("").intern()
                    + (url.getPort() == -1 ? url.getDefaultPort() : url.getPort());
            connection.setRequestProperty(Hdbf8abc0._se_v1("").intern(), host);
            return connection;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * The url is parsed first, so a malformed url throws even when there is no query. A null or
     * empty query returns the parsed URL unchanged. Otherwise the query is appended to the
     * original string, with a joiner left out when the url already ends with a certain suffix;
     * which suffix and joiner are used depends on whether the url already has a query part.
     */
    private static URL appendQuery(String url, String query) {
        try {
            URL parsedUrl = new URL(url);

            if (TextUtils.isEmpty(query)) {
                return parsedUrl;
            } else {
                String newUrl;
                if (TextUtils.isEmpty(parsedUrl.getQuery())) {
                    newUrl = url.endsWith(Hdbf8abc0._se_v1("").intern()) ? url + query :
                            url + Hdbf8abc0._se_v1("").intern() + query;
                } else {
                    newUrl = url.endsWith(Hdbf8abc0._se_v1("").intern()) ? url + query :
                            url + Hdbf8abc0._se_v1("").intern() + query;
                }

                return new URL(newUrl);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static URL buildGetUrl(String url, Map<String, String> params, String charset) {
        String query = buildQuery(params, charset);
        return appendQuery(url, query);
    }

    /**
     * Copies the stream into memory in 1024-byte chunks until read returns -1. Any Exception while
     * reading returns null instead of throwing, so callers may receive null as a response. Closing
     * the buffered wrapper also closes the wrapped stream, and errors from that close are ignored.
     */
    private static byte[] readAllBytes(InputStream input) {
        BufferedInputStream bufferedInput = null;
        try {
            bufferedInput = new BufferedInputStream(input);
            ByteArrayOutputStream output = new ByteArrayOutputStream(1024);
            byte[] buffer = new byte[1024];

            int read;
            while ((read = bufferedInput.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }

            return output.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            if (bufferedInput != null) {
                try {
                    bufferedInput.close();
                } catch (IOException e) {
                }
            }

        }
    }

    private static byte[] encodeParam(String name, String value, String charset) throws UnsupportedEncodingException {
        String param = Hdbf8abc0._se_v1("").intern() + name + Hdbf8abc0._se_v1("").intern() + value;
        return param.getBytes(charset);
    }

    /**
     * Opens the url with a method string from _se_v1, replaces the default timeouts, writes the
     * body in a single call and reads the reply through readResponse. In finally, the output
     * stream is closed before the connection is disconnected, on both success and failure.
     */
    private static byte[] sendRawRequest(String url, String contentType, byte[] body, int connectTimeout, int readTimeout) {
        try {
            HttpURLConnection connection = null;
            OutputStream output = null;
            try {
                connection = openConnection(new URL(url), Hdbf8abc0._se_v1("").intern(), contentType);
                // Both timeouts have to be set before getOutputStream below opens the connection,
                // because values set after connecting no longer affect the connect.
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);

                try {
                    output = connection.getOutputStream();
                    output.write(body);
                    return readResponse(connection);
                } catch (Exception e) {
                    throw e;
                }
            } catch (IOException e) {
                throw e;
            } finally {
                if (output != null) {
                    output.close();
                }

                if (connection != null) {
                    connection.disconnect();
                }

            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static byte[] postForm(String url, Map<String, String> params, int connectTimeout, int readTimeout) throws UnsupportedEncodingException {
        return postEncodedForm(url, params, Hdbf8abc0._se_v1("").intern(), connectTimeout, readTimeout);
    }

    private static byte[] requestWithCharset(String url, Map<String, String> params, int connectTimeout, int readTimeout, String charset) {
        // The connection is disconnected in finally whether reading succeeds or throws, and the
        // exception is rethrown unchanged.
        HttpURLConnection connection = createConnection(url, params, connectTimeout, readTimeout, charset);

        try {
            return readResponse(connection);
        } catch (Exception e) {
            throw e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

        }
    }

    /**
     * The content type is a prefix followed by the charset. The body is buildQuery's output
     * encoded in that charset. A null or empty map makes buildQuery return null, so an empty body
     * is sent, but the request still goes out.
     */
    private static byte[] postEncodedForm(String url, Map<String, String> params, String charset, int connectTimeout, int readTimeout) throws UnsupportedEncodingException {
        String contentType = Hdbf8abc0._se_v1("").intern() + String.valueOf(charset);
        String query = buildQuery(params, charset);
        byte[] body = query != null ? query.getBytes(charset) : new byte[0];
        return sendRawRequest(url, contentType, body, connectTimeout, readTimeout);
    }

    private static byte[] postWithFiles(String url, Map<String, String> params, Map<String, ImageFile> files, int connectTimeout, int readTimeout) throws IOException {
        // The multipart path is taken only when files is non-null and non-empty; otherwise the
        // form-encoded path is used. Each path passes its own charset string.
        return files != null && !files.isEmpty() ? postMultipartFiles(url, params, files, Hdbf8abc0._se_v1("").intern
                (), connectTimeout, readTimeout) : postEncodedForm(url, params, Hdbf8abc0._se_v1("").intern(),
                connectTimeout, readTimeout);
    }

    /**
     * Streams a multipart body straight into the connection. Each text param is written as the
     * boundary line followed by its header and value, and each file as the boundary line, a header
     * with its name and MIME type, then its raw bytes. A closing boundary follows, and then the
     * reply is read. The boundary is the current time in milliseconds, so two calls within the
     * same millisecond share one boundary. params must be non-null here, because its entries are
     * iterated without a check.
     */
    private static byte[] postMultipartFiles(String url, Map<String, String> params, Map<String, ImageFile> files, String charset, int connectTimeout, int readTimeout) throws IOException {
        String prefix = Hdbf8abc0._se_v1("").intern();
        String boundary = "" + System.currentTimeMillis();
        HttpURLConnection connection = null;
        OutputStream output = null;

        try {
            String contentType = Hdbf8abc0._se_v1("").intern() + charset + Hdbf8abc0._se_v1("").intern() + boundary;
            connection = openConnection(new URL(url), Hdbf8abc0._se_v1("").intern(), contentType);
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);

            try {
                output = connection.getOutputStream();
                StringBuilder builder = new StringBuilder();
                builder.append(prefix);
                builder.append(boundary);
                builder.append(Hdbf8abc0._se_v1("").intern());
                // Encoded once and then written before every part.
                byte[] boundaryBytes = builder.toString().getBytes(charset);

                String disposition = Hdbf8abc0._se_v1("").intern();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    String name = param.getKey();
                    String value = param.getValue();
                    byte[] paramBytes = (disposition + name + Hdbf8abc0._se_v1("").intern() + value)
                            .getBytes(charset);
                    output.write(boundaryBytes);
                    output.write(paramBytes);
                }

                for (Map.Entry<String, ImageFile> entry : files.entrySet()) {
                    ImageFile imageFile = entry.getValue();
                    // A missing fileName is taken from the File only when the file exists, and it
                    // is stored back into the caller's ImageFile.
                    if (imageFile.fileName == null && imageFile.file != null && imageFile.file.exists()) {
                        imageFile.fileName = imageFile.file.getName();
                    }

                    String fileName = imageFile.fileName;
                    if (imageFile.mimeType == null) {
                        // readBytes is called here to sniff the type and again below to get the
                        // body, so the data is fetched twice whenever the MIME type is unknown.
                        byte[] data = imageFile.readBytes();
                        String bmpType = Hdbf8abc0._se_v1("").intern();
                        String pngType = Hdbf8abc0._se_v1("").intern();
                        String gifType = Hdbf8abc0._se_v1("").intern();
                        String jpgType = Hdbf8abc0._se_v1("").intern();
                        // Detect the image type from the file's leading magic bytes
                        String imageType;
                        // Data shorter than 10 bytes cannot reach index 9, which the third test
                        // reads, so it gets no type. The tests run in a fixed order and the first
                        // match wins, which means data satisfying two tests is reported under the
                        // earlier one.
                        if (data == null || data.length < 10) {
                            imageType = null;
                        } else if (data[0] == 71 && data[1] == 73 && data[2] == 70) {
                            imageType = gifType;
                        } else if (data[1] == 80 && data[2] == 78 && data[3] == 71) {
                            imageType = pngType;
                        } else if (data[6] == 74 && data[7] == 70 && data[8] == 73 && data[9] == 70) {
                            imageType = jpgType;
                        } else if (data[0] == 66 && data[1] == 77) {
                            imageType = bmpType;
                        } else {
                            imageType = null;
                        }
                        // Maps the sniffed type to a MIME string, and an unmatched or null type
                        // falls through to the last string. The result is cached in
                        // imageFile.mimeType, so a later upload of the same object skips sniffing.
                        imageFile.mimeType = jpgType.equals(imageType)
                                ? Hdbf8abc0._se_v1("").intern()
                                : gifType.equals(imageType)
                                ? Hdbf8abc0._se_v1("").intern()
                                : pngType.equals(imageType)
                                ? Hdbf8abc0._se_v1("").intern()
                                : bmpType.equals(imageType)
                                ? Hdbf8abc0._se_v1("").intern()
                                : Hdbf8abc0._se_v1("").intern();
                    }

                    String mimeType = imageFile.mimeType;
                    StringBuilder header = new StringBuilder();
                    header.append(disposition);
                    header.append(Hdbf8abc0._se_v1("").intern());
                    header.append(Hdbf8abc0._se_v1("").intern());
                    // A null or empty name is replaced so the header always carries some file
                    // name.
                    if (TextUtils.isEmpty(fileName)) {
                        fileName = Hdbf8abc0._se_v1("").intern();
                    }

                    header.append(fileName);
                    header.append(Hdbf8abc0._se_v1("").intern());
                    header.append(mimeType);
                    header.append(Hdbf8abc0._se_v1("").intern());
                    byte[] headerBytes = header.toString().getBytes(charset);
                    output.write(boundaryBytes);
                    output.write(headerBytes);
                    byte[] content = imageFile.readBytes();
                    // When readBytes returns null, only the part header is written, which leaves
                    // an empty part.
                    if (content != null) {
                        output.write(content);
                    }
                }

                // The closing line reuses the prefix and boundary but ends with a different
                // trailing string from the part separators.
                boundaryBytes = new StringBuilder(prefix).append(boundary).append(Hdbf8abc0._se_v1("")
                        .intern()).toString().getBytes(charset);
                output.write(boundaryBytes);
                return readResponse(connection);
            } catch (Exception e) {
                throw e;
            }
        } catch (IOException iOException) {
            throw iOException;
        } finally {
            if (output != null) {
                output.close();
            }

            if (connection != null) {
                connection.disconnect();
            }

        }
    }

    /**
     * The only public method: it sends body unchanged with a fixed content type and 10000 ms
     * connect and read timeouts. It returns the response bytes, or null if reading the normal
     * response stream fails.
     */
    public static byte[] postData(String url, byte[] body) {
        return sendRawRequest(url, Hdbf8abc0._se_v1("").intern(), body, 10000, 10000);
    }

    /**
     * When getErrorStream returns non-null, the error body is decoded as text and then turned back
     * into bytes with the platform default charset. Otherwise the input stream is read in full
     * through readAllBytes.
     */
    private static byte[] readResponse(HttpURLConnection connection) {
        try {
            return connection.getErrorStream() == null ? readAllBytes(connection.getInputStream()) :
                    readErrorResponse(connection).getBytes();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Decodes the error body with the charset taken from the Content-Type header. An empty body is
     * turned into an IOException whose message is the response code, a separator and the response
     * message, for example 500, the separator and the server's status text.
     */
    private static String readErrorResponse(HttpURLConnection connection) throws IOException {
        String charset = parseCharset(connection.getContentType());
        String response = readStream(connection.getErrorStream(), charset);
        if (TextUtils.isEmpty(response)) {
            throw new IOException(connection.getResponseCode() + Hdbf8abc0._se_v1("").intern() + connection.getResponseMessage());
        } else {
            return response;
        }
    }

    /**
     * Appends the params to url as a query, opens the resulting URL with a method string from
     * _se_v1 and a content type made of a prefix and the charset, then replaces the default
     * timeouts. The connection is only connected later, when readResponse first touches its
     * streams.
     */
    private static HttpURLConnection createConnection(String url, Map<String, String> params, int connectTimeout, int readTimeout, String charset) {
        String contentType = Hdbf8abc0._se_v1("").intern() + String.valueOf(charset);
        String query = buildQuery(params, charset);
        URL requestUrl = appendQuery(url, query);
        HttpURLConnection connection = openConnection(requestUrl, Hdbf8abc0._se_v1("").intern(),
                contentType);
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        return connection;
    }

    private static byte[] buildBoundaryBytes(String prefix, String boundary, String charset)
            throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        builder.append(Hdbf8abc0._se_v1("").intern());
        builder.append(Hdbf8abc0._se_v1("").intern());
        builder.append(Hdbf8abc0._se_v1("").intern());
        builder.append(TextUtils.isEmpty(prefix) ? Hdbf8abc0._se_v1("").intern() : prefix);
        builder.append(Hdbf8abc0._se_v1("").intern());
        builder.append(boundary);
        builder.append(Hdbf8abc0._se_v1("").intern());
        return builder.toString().getBytes(charset);
    }

    private static byte[] getForm(String url, Map<String, String> params, int connectTimeout, int readTimeout) {
        return requestWithCharset(url, params, connectTimeout, readTimeout, Hdbf8abc0._se_v1("").intern());
    }

    private static byte[] getData(String url, Map<String, String> params, int connectTimeout, int readTimeout) {
        // Same flow as requestWithCharset, but with a fixed charset string from _se_v1.
        HttpURLConnection connection = createConnection(url, params, connectTimeout, readTimeout, Hdbf8abc0._se_v1("").intern());
        try {
            return readResponse(connection);
        } catch (Exception e) {
            throw e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable is thrown as it is. The
        // RuntimeException return type is never actually produced. It only lets callers write
        // throw sneakyThrow(t), so the compiler treats that path as ending.
        throw (T) thrown;
    }
}
