/*
 * Sends a gzip-compressed POST-style request over HTTPS and collects the status code and the
 * response body text. The request method opens the connection through the static opener, writes
 * the compressed body and reads the reply with a buffer borrowed from the shared pool. The
 * connection is kept in a field so that the no-argument method can disconnect it from elsewhere.
 */
package com.huawei.updatesdk.a.a.b;

import android.content.Context;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.updatesdk.fileio.FileUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

import unnamed.CustomSslSocketFactory;

/**
 * 发送Http请求
 */
public class b {
    /**
     * Holds the connection of the latest request. It stays set after that request ends, so calling
     * a() later disconnects an already finished connection.
     */
    private HttpURLConnection a_4 = null;
    
    /**
     * Response status code and body.
     */
    public static class a {
        /**
         * Holds the response body text.
         */
        private String a;
        /**
         * Holds the HTTP status code.
         */
        private int b;

        /**
         * Sets the code and returns the same value, so it can be used inside an expression.
         */
        public static int a(a response, int code) {
            response.b = code;
            return code;
        }

        public static String a(a response, String body) {
            response.a = body;
            return body;
        }

        public int a() {
            return b;
        }
        public String b() {
            return a;
        }
    }

    /**
     * Any failure while connecting, writing or reading propagates to the caller. The finally block
     * still disconnects and closes both streams.
     */
    public a a(final String url, final String postBody, String encoding, String supportTls, Context context) throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException{
        DataOutputStream os = null;
        BufferedInputStream is = null;
        a resp = new a();

        try {
            // A URL that does not open as HTTPS fails at the cast in the static opener with
            // ClassCastException.
            a_4 = a(url, context);
            a_4.setDoInput(true);
            a_4.setDoOutput(true);
            a_4.setUseCaches(false);
            // The connect limit is 5 seconds and the read limit is 10 seconds, tighter than the
            // GRS helper's 10 and 10.
            a_4.setConnectTimeout(5000);
            a_4.setReadTimeout(10000);
            a_4.setRequestMethod(Hdbf8abc0._se_v1("").intern());
            a_4.setRequestProperty(Hdbf8abc0._se_v1("").intern(),
                    Hdbf8abc0._se_v1("").intern());
            a_4.setRequestProperty(Hdbf8abc0._se_v1("").intern(),
                    Hdbf8abc0._se_v1("").intern());
            a_4.setRequestProperty(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern()); 
            // The caller's supportTls value is sent unchanged as a request header.
            a_4.setRequestProperty(Hdbf8abc0._se_v1("").intern(), supportTls);

            os = new DataOutputStream(a_4.getOutputStream());
            // The body is encoded with the given charset and then gzip-compressed. An unknown
            // charset name throws UnsupportedEncodingException.
            os.write(a(postBody.getBytes(encoding)));
            os.flush();

            // Getting the status code completes the request. Any code other than 200 has its body
            // read from the error stream.
            final int code = a_4.getResponseCode();
            resp.b = code;
            if (code == HttpURLConnection.HTTP_OK) {
                is = new BufferedInputStream(a_4.getInputStream());
            } else {
                is = new BufferedInputStream(a_4.getErrorStream());
            }
            // read response
            final com.huawei.updatesdk.fileio.ByteArrayBuilder buf = new com.huawei.updatesdk.fileio.ByteArrayBuilder();

            // The pooled 64 KiB buffer goes back to the pool only if reading finishes normally. If
            // reading throws, the pool just allocates a fresh one later.
            byte[] readBuffer = com.huawei.updatesdk.a.a.b.a.b().a();
            int readLength = 0;
            while ((readLength = is.read(readBuffer)) != -1) {
                buf.append(readBuffer, readLength);
            }
            com.huawei.updatesdk.a.a.b.a.b().a(readBuffer);
            // The status was stored earlier, so the status is filled in even when reading the body
            // fails.
            resp.a = buf.toText();
        } finally {
            if (a_4 != null) {
                a_4.disconnect();
            }
            FileUtils.closeQuietly(os);
            FileUtils.closeQuietly(is);
        }
        return resp;
    }

    /**
     * Lets another thread abort a request in progress by disconnecting the shared connection.
     */
    public void a() {
        if (a_4 != null) {
            a_4.disconnect();
        }
    }


    /**
     * Installs the custom socket factory and the strict hostname verifier, which rejects hosts
     * that do not match the certificate.
     */
    public static HttpsURLConnection a(final String url, Context context) throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        URL mURL = new URL(url);
        HttpsURLConnection urlConnection = (HttpsURLConnection) mURL.openConnection();
        urlConnection.setSSLSocketFactory(CustomSslSocketFactory.getInstance(context));
        urlConnection.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        return urlConnection;
    }

    /**
     * Returns the gzip form of data. On an IOException the error is logged and whatever bytes were
     * already written are returned.
     */
    private byte[] a(byte[] data) {
        ByteArrayOutputStream outputStream = null;
        DataOutputStream dataOutputStream = null;

        try {
            outputStream = new ByteArrayOutputStream();
            dataOutputStream = new DataOutputStream(new GZIPOutputStream(outputStream));
            dataOutputStream.write(data, 0, data.length);
            dataOutputStream.flush();
        } catch (IOException e) {
            com.huawei.updatesdk.support.common.log.core.impl.Logger.logThrowable(Hdbf8abc0._se_v1("").intern(),
                    Hdbf8abc0._se_v1("").intern(), e);
        } finally {
            if (dataOutputStream != null) {
                try {
                    // Closing finishes the gzip stream and writes its trailer. Flushing alone
                    // leaves the output incomplete, so this close must happen before toByteArray.
                    dataOutputStream.close();
                } catch (IOException e) {
                    com.huawei.updatesdk.support.common.log.core.impl.Logger.logThrowable(Hdbf8abc0._se_v1("").intern(),
                            Hdbf8abc0._se_v1("").intern(), e);
                }
            }

        }

        return outputStream.toByteArray();
    }
}
