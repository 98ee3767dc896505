/*
 * Sends an encrypted, gzip-compressed request body over HttpURLConnection and returns the status
 * code with the reply text. One shared instance, built through getInstance, sets a system property
 * and initializes SecureKeyManager before any request can run. Each request call first adds a
 * stored header value from SecureKeyManager to the caller's headers. doRequest then encrypts and
 * Base64-encodes the body, sends it through writeGzipBody, stores a response header back into
 * SecureKeyManager and reads the reply with readStream. Failures during the exchange are logged
 * and give a null response instead of an exception.
 */
package com.meizu.cloud.pushsdk.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {
   /**
    * Log tag passed to every DebugLogger call in this class.
    */
   private static final String TAG;
   /**
    * Monitor held while the single instance is created, so concurrent first callers build only
    * one.
    */
   private static final Object lock = new Object();
   private static HttpManager instance;

   static {
      TAG = "";
   }

   /**
    * Runs once per process, because the constructor is private and getInstance only calls it while
    * instance is null; SecureKeyManager must be initialized here because the other methods use
    * SecureKeyManager.getInstance().
    */
   private HttpManager(Context context) {
      try {
         System.setProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
      } catch (Exception e) {
         e.printStackTrace();
      }

      SecureKeyManager.initialize(context);
   }

   /**
    * Double-checked creation: only the Context from the first call builds the instance, and later
    * calls ignore their argument.
    */
   public static HttpManager getInstance(Context context) {
      if (instance == null) {
         synchronized (lock) {
            if (instance == null) {
               instance = new HttpManager(context);
            }
         }
      }
      return instance;
   }

   // Adds the stored header value, or the default one when none is stored, to the request headers.
   private Map<String, String> mergeCacheData(Map<String, String> headers) {
      // A null map is replaced, so callers may pass null and still get the stored header added.
      if (headers == null) {
         headers = new HashMap<>(2);
      }

      // The token is preferred; the encrypted AES key is sent only when no non-empty token is
      // stored, and neither is added when both are empty.
      byte[] stored = SecureKeyManager.getInstance().getToken();
      if (stored != null && stored.length > 0) {
         String value = new String(stored);
         DebugLogger.d(TAG, StringDecoder._se_v1("").intern() + value);
         headers.put(StringDecoder._se_v1("").intern(), value);
      } else {
         byte[] fallback = SecureKeyManager.getInstance().getEncryptedAesKey();
         if (fallback != null && fallback.length > 0) {
            String value = new String(SecureKeyManager.getInstance().getEncryptedAesKey());
            DebugLogger.d(TAG, StringDecoder._se_v1("").intern() + value);
            headers.put(StringDecoder._se_v1("").intern(), value);
         }
      }

      return headers;
   }

   /**
    * Closing the GZIP stream writes its trailer, so the close in finally is what completes the
    * compressed body; errors from close are ignored.
    */
   private void writeGzipBody(HttpURLConnection connection, byte[] body) throws IOException {
      OutputStream output = null;
      try {
         output = new GZIPOutputStream(connection.getOutputStream());
         output.write(body);
         output.flush();
      } finally {
         if (output != null) {
            try {
               output.close();
            } catch (Exception ignored) {
            }
         }
      }
   }

   /**
    * Any exception from doRequest is printed and turned into a null result, so callers only need
    * to check for null.
    */
   public HttpResponse request(String method, Map<String, String> headers, String body) {
      Map<String, String> mergedHeaders = this.mergeCacheData(headers);

      HttpResponse response;
      try {
         response = this.doRequest(method, mergedHeaders, body);
      } catch (Exception e) {
         e.printStackTrace();
         response = null;
      }
      return response;
   }

   // Encrypts the body, sends it gzip-compressed and wraps the reply; returns null when there is no body.
   private HttpResponse doRequest(String method, Map<String, String> headers, String body) throws Exception {
      InputStream input = null;
      HttpResponse response = null;
      // A null body opens no connection and returns null.
      if (body != null) {
         byte[] encrypted = SecureKeyManager.getInstance().encrypt(body.getBytes());
         String encoded;
         if (encrypted != null) {
            // Flag 2 is Base64.NO_WRAP, so the encoded text has no line breaks.
            encoded = new String(Base64.encode(encrypted, 2));
         } else {
            // If encryption yields null, the request is still sent, but without a body.
            encoded = null;
         }

         URL url;
         try {
            url = new URL(StringDecoder._se_v1("").intern());
         } catch (MalformedURLException e) {
            e.printStackTrace();
            return response;
         }

         HttpURLConnection connection = (HttpURLConnection) url.openConnection();
         connection.setRequestMethod(method);
         connection.setDoInput(true);
         connection.setDoOutput(true);
         connection.setUseCaches(false);
         // Connect and read limits are each 30000 ms, that is 30 seconds.
         connection.setConnectTimeout(30000);
         connection.setReadTimeout(30000);
         // Fixed headers are set before the caller's, and setRequestProperty replaces earlier
         // values, so a caller header with the same name overrides a fixed one.
         connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
         connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
         connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
         connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
         if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
               connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
         }

         try {
            if (encoded != null) {
               this.writeGzipBody(connection, encoded.getBytes());
            }

            // Reading the status code sends the request and waits for the reply.
            int responseCode = connection.getResponseCode();
            DebugLogger.d(TAG, StringDecoder._se_v1("").intern() + responseCode);
            this.processResponseHeader(connection);
            this.logResponseHeader(connection);
            // For error statuses HttpURLConnection throws here, so the catch below leaves response
            // null even though the code was read.
            input = connection.getInputStream();

            byte[] data;
            if (input != null) {
               data = this.readStream(input);
               if (data != null) {
                  String text = new String(data);
                  DebugLogger.d(TAG, StringDecoder._se_v1("").intern() + text);
                  try {
                     // The parsed value is not kept; a reply that isn't JSON only prints the
                     // exception, and the response is still built.
                     new JSONObject(text).getInt(StringDecoder._se_v1("").intern());
                  } catch (JSONException e) {
                     e.printStackTrace();
                  }
               }
            } else {
               data = null;
            }

            // An empty reply gives a zero-length body, while a missing stream gives a null body.
            response = data != null ? new HttpResponse(responseCode, new String(data))
                  : new HttpResponse(responseCode, null);
         } catch (Exception e) {
            DebugLogger.e(TAG, StringDecoder._se_v1("").intern() + e.getMessage());
         } finally {
            if (input != null) {
               try {
                  input.close();
               } catch (IOException ignored) {
               }
            }
            // The connection is released whether or not the exchange succeeded.
            connection.disconnect();
         }
      }

      return response;
   }

   // Saves the value of a response header for later requests.
   private void processResponseHeader(URLConnection connection) {
      try {
         String headerField = connection.getHeaderField(StringDecoder._se_v1("").intern());
         DebugLogger.d(TAG, StringDecoder._se_v1("").intern() + headerField);
         // Empty or missing header values leave the stored token unchanged.
         if (!TextUtils.isEmpty(headerField)) {
            SecureKeyManager.getInstance().setToken(headerField);
         }
      } catch (NullPointerException ignored) {
      }
   }

   private void logResponseHeader(URLConnection connection) {
      try {
         String headerField = connection.getHeaderField(StringDecoder._se_v1("").intern());
         DebugLogger.d(TAG, StringDecoder._se_v1("").intern() + headerField);
      } catch (NullPointerException ignored) {
      }
   }

   /**
    * Reads one byte at a time until end of stream and returns everything read; an empty stream
    * gives a zero-length array, never null.
    */
   private byte[] readStream(InputStream input) throws IOException {
      ByteArrayOutputStream output = new ByteArrayOutputStream();

      try {
         while (true) {
            int read = input.read();
            if (read == -1) {
               return output.toByteArray();
            }

            output.write(read);
         }
      } finally {
         try {
            output.close();
         } catch (IOException ignored) {
         }
      }
   }
}
