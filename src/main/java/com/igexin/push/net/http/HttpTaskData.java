/*
 * run() makes the request on whatever thread calls it, so url, requestBody and isPost must be set
 * first. The whole answer is gathered in memory before onSuccess gets it, and an exception thrown
 * by onSuccess is also caught and passed to onFailure.
 */
package com.igexin.push.net.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// One HTTP request of the push core: POSTs requestBody (or GETs when isPost is false) to url,
// and hands the answer to onSuccess or the error to onFailure.
public abstract class HttpTaskData implements Runnable {
    public String url;
    public byte[] requestBody;
    public boolean isPost = true;
    public boolean succeeded;

    public HttpTaskData(String url) {
        this.url = url;
    }

    public abstract int getTypeCode();

    public abstract void onSuccess(byte[] data) throws Exception;

    public void onFailure(Exception exception) {
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and each read time out after 20 seconds, and the timeout exception
            // reaches onFailure.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            // When isPost is false the default method, GET, is used and requestBody is never sent.
            if (isPost) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                if (requestBody != null) {
                    out.write(requestBody);
                }
                out.close();
            }
            int code = connection.getResponseCode();
            // Only 200 counts as success: 204 or any other code becomes an IOException naming it,
            // which is passed to onFailure.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                answer.write(buffer, 0, n);
            }
            in.close();
            onSuccess(answer.toByteArray());
        } catch (Exception e) {
            onFailure(e);
        } finally {
            if (connection != null) {
                // Runs on success and failure alike, releasing the connection.
                connection.disconnect();
            }
        }
    }
}
