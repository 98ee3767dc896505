/*
 * Runs one HTTP request for the request object b on a worker thread, retrying up to three times
 * and handing either the response bytes or a final exception back to b. b_() picks the body-less
 * path a(url) or the body path a(url, body). Both paths open the shared connection field f, add
 * timestamped signing headers, read a 200 response in full and pass it through b(connection,
 * response), which can verify and decode it. Every path ends in g(), which disconnects f, so each
 * attempt cleans up its own connection.
 */
package com.igexin.push.e.a;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.uri.codec.CodecUtil;
import com.igexin.b.a.logging.PushLogger;
import com.igexin.alarm.f;
import com.igexin.push.util.h;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class c extends f {
   /**
    * Task type id; c() returns this same value.
    */
   public static final int a_6 = -2147483638;
   private static final String c = "";
   /**
    * Connect and read timeout in milliseconds, used for every connection opened here.
    */
   private static final int d_3 = 20000;
   /**
    * Attempt count; b_() uses the literal 3 rather than this field.
    */
   private static final int e = 3;
   /**
    * Connection of the attempt in progress; each opener sets it and g() clears it, including when
    * e() is called.
    */
   private HttpURLConnection f;
   /**
    * Request being served: e_3 is the URL, f_3 the optional body, k_2 switches on response
    * checking, and results go back through its a(...) overloads.
    */
   public b b;

   public c(b request) {
      super(0);
      this.b = request;
   }

   /**
    * Sends a request without a body. Any exception or null read yields a(false, null), which b_()
    * counts as a failed attempt; the finally block disconnects in every case.
    */
   private a a(String url) {
      a result;
      try {
         this.f = (HttpURLConnection)(new URL(url)).openConnection();
         this.f.setConnectTimeout(20000);
         this.f.setReadTimeout(20000);
         this.f.setRequestMethod(StringDecoder._se_v1("").intern());
         this.f.setDoInput(true);
         // With a null body the signature is computed over an empty array.
         a(this.f, null);
         byte[] response = a(this.f);
         if(response == null) {
            return new a(false, null);
         }

         result = this.b(this.f, response);
      } catch (Throwable t) {
         return new a(false, null);
      } finally {
         this.g();
      }

      return result;
   }

   /**
    * Signs the headers over the body b_() already gzipped, then transforms that body with a value
    * taken from those same headers before writing it.
    */
   private a a(String url, byte[] body) {
      DataOutputStream stream = null;
      try {
         this.f = (HttpURLConnection)(new URL(url)).openConnection();
         this.f.setDoInput(true);
         this.f.setDoOutput(true);
         this.f.setRequestMethod(StringDecoder._se_v1("").intern());
         this.f.setUseCaches(false);
         this.f.setInstanceFollowRedirects(true);
         this.f.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
         this.f.setConnectTimeout(20000);
         this.f.setReadTimeout(20000);
         // Must run before a(body, f), which reads one of the headers set here back out of the
         // request properties.
         a(this.f, body);
         byte[] payload = a(body, this.f);
         // Without that header nothing is sent; a(true, null) makes b_() move on to the next
         // attempt.
         if(payload == null) {
            return new a(true, null);
         }

         this.f.connect();
         stream = new DataOutputStream(this.f.getOutputStream());
         stream.write(payload, 0, payload.length);
         stream.flush();
         byte[] response = a(this.f);
         if(response == null) {
            return new a(false, null);
         }

         return this.b(this.f, response);
      } catch (Throwable t) {
         return new a(false, null);
      } finally {
         // The stream is closed before g() drops the connection.
         CodecUtil.closeQuietly(stream);
         this.g();
      }
   }

   // Adds the request headers: fixed values, a timestamp and a value derived from the timestamp and the body.
   private static void a(HttpURLConnection connection, byte[] body) {
      if(connection != null) {
         byte[] signedBody;
         if(body == null) {
            signedBody = new byte[0];
         } else {
            signedBody = body;
         }

         connection.addRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
         connection.addRequestProperty(StringDecoder._se_v1("").intern(), new String(h.c()));
         connection.addRequestProperty(StringDecoder._se_v1("").intern(), h.f());
         String timestamp = String.valueOf(System.currentTimeMillis());
         String signature = h.a(timestamp, signedBody);
         connection.addRequestProperty(StringDecoder._se_v1("").intern(), timestamp);
         connection.addRequestProperty(StringDecoder._se_v1("").intern(), signature);
      }
   }

   /**
    * Delivers data to the request and swallows any exception its handler throws.
    */
   private void a(byte[] data) {
      try {
         this.b.a(data);
      } catch (Exception ignored) {
         ;
      }
   }

   /**
    * Reads the whole response in 1024-byte chunks and returns null for any status other than 200.
    * getInputStream is called first, so an error status usually surfaces as an IOException, which
    * also becomes null.
    */
   private static byte[] a(HttpURLConnection connection) {
      InputStream stream = null;
      try {
         stream = connection.getInputStream();
         ByteArrayOutputStream buffer = new ByteArrayOutputStream();
         if(connection.getResponseCode() == 200) {
            byte[] chunk = new byte[1024];

            while(true) {
               int read = stream.read(chunk);
               if(read == -1) {
                  return buffer.toByteArray();
               }

               buffer.write(chunk, 0, read);
            }
         }

         return null;
      } catch (Exception ignored) {
         return null;
      } finally {
         CodecUtil.closeQuietly(stream);
      }
   }

   // Transforms the body with a value read back from the request headers; null when that header is missing.
   private static byte[] a(byte[] body, HttpURLConnection connection) {
      String headerName = StringDecoder._se_v1("").intern();

      try {
         if(connection.getRequestProperties().containsKey(headerName)) {
            String headerValue = connection.getRequestProperty(headerName);
            if(headerValue != null) {
               // The header value's bytes go through h.c, and the result is the second argument
               // h.a uses to transform the body.
               return h.a(body, h.c(headerValue.getBytes()));
            }
         }
      } catch (Throwable t) {
         // Failures are logged and fall through to null, the same as a missing header.
         PushLogger.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(t.toString()).toString());
      }

      return null;
   }

   // When enabled, the response is decoded and checked against its headers before it is accepted.
   private a b(HttpURLConnection connection, byte[] response) {
      try {
         if(this.b.k_2 && com.igexin.push.f.a.a()) {
            String status = connection.getHeaderField(StringDecoder._se_v1("").intern());
            if(status == null || !status.equals(StringDecoder._se_v1("").intern())) {
               PushLogger.log(StringDecoder._se_v1("").intern().concat(String.valueOf(status)));
               return new a(true, null);
            }

            String keyHeader = connection.getHeaderField(StringDecoder._se_v1("").intern());
            if(keyHeader == null) {
               PushLogger.log(StringDecoder._se_v1("").intern());
               return new a(true, null);
            }

            String signHeader = connection.getHeaderField(StringDecoder._se_v1("").intern());
            if(signHeader == null) {
               PushLogger.log(StringDecoder._se_v1("").intern());
               return new a(true, null);
            }

            // Decoding uses a value derived from the key header, and the signature is then checked
            // against the decoded content.
            byte[] decoded = h.b(response, h.c(keyHeader.getBytes()));
            String check = h.a(keyHeader, decoded);
            if(check == null || !check.equals(signHeader)) {
               PushLogger.log(StringDecoder._se_v1("").intern());
               return new a(true, null);
            }

            return new a(false, decoded);
         }

         return new a(false, response);
      } catch (Throwable t) {
         PushLogger.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(t.toString()).toString());
         return new a(true, null);
      }
   }

   /**
    * Opens and signs a body-less connection without sending it; the caller owns f and must call
    * g() to release it.
    */
   private HttpURLConnection b(String url) throws IOException {
      this.f = (HttpURLConnection)(new URL(url)).openConnection();
      this.f.setConnectTimeout(20000);
      this.f.setReadTimeout(20000);
      this.f.setRequestMethod(StringDecoder._se_v1("").intern());
      this.f.setDoInput(true);
      a(this.f, null);
      return this.f;
   }

   /**
    * Opens and signs a connection for a body without sending anything; the caller writes the body
    * and must release f with g().
    */
   private HttpURLConnection b(String url, byte[] body) throws IOException {
      this.f = (HttpURLConnection)(new URL(url)).openConnection();
      this.f.setDoInput(true);
      this.f.setDoOutput(true);
      this.f.setRequestMethod(StringDecoder._se_v1("").intern());
      this.f.setUseCaches(false);
      this.f.setInstanceFollowRedirects(true);
      this.f.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
      this.f.setConnectTimeout(20000);
      this.f.setReadTimeout(20000);
      a(this.f, body);
      return this.f;
   }

   /**
    * Disconnects the current connection; f is set to null only if disconnect returns normally.
    */
   private void g() {
      HttpURLConnection connection = this.f;
      if(connection != null) {
         try {
            connection.disconnect();
            this.f = null;
         } catch (Exception ignored) {
            ;
         }
      }

   }

   /**
    * Same condition b(connection, response) uses to decide whether to verify a response.
    */
   private boolean h() {
      return this.b.k_2 && com.igexin.push.f.a.a();
   }

   @Override
   public final void b_() {
      super.b_();
      // Android background thread priority keeps this network work below foreground threads.
      android.os.Process.setThreadPriority(10);
      b request = this.b;
      if(request != null && request.e_3 != null) {
         byte[] body = request.f_3;
         // The size cap is config E times 1024 bytes; if E were 10, a 10241-byte body would skip
         // the request and fall through to the log below.
         if(body == null || body.length <= com.igexin.push.config.d.E * 1024) {
            if(body != null && body.length > 0) {
               // The gzipped body replaces f_3 on the request once, so every attempt sends and
               // signs the same compressed bytes; an empty body is left as is.
               request.f_3 = CodecUtil.gzip(body);
            }

            // Up to three attempts; the error is reported after the last one fails.
            for(int attempt = 0; attempt < 3; ++attempt) {
               b current = this.b;
               byte[] data = current.f_3;
               String url = current.e_3;
               a result;
               if(data == null) {
                  result = this.a(url);
               } else {
                  result = this.a(url, data);
               }

               // A result is delivered only when its flag is false and data is present. Both
               // a(false, null) from a failed read and a(true, null) from a rejected response fall
               // through to the next attempt.
               if(!result.a) {
                  data = result.b;
                  if(data != null) {
                     try {
                        this.b.a(data);
                     } catch (Exception ignored) {
                        ;
                     }
                     return;
                  }
               }

               // Reached only when the third attempt also fails, so the handler gets exactly one
               // exception. For example, two read failures followed by a rejected response end
               // here.
               if(attempt == 2) {
                  this.b.a(new Exception(StringDecoder._se_v1("").intern()));
               }
            }

            return;
         }
      }

      // Reached for a missing request or URL, or for a body over the size cap.
      this.g();
      Object[] args = new Object[0];
      PushLogger.log(StringDecoder._se_v1("").intern(), args);
   }

   @Override
   public final int c() {
      return -2147483638;
   }

   @Override
   public final void e() {
      // Releases any open connection.
      this.g();
   }

   @Override
   public final void f() {
   }

   /**
    * Result of one attempt: a marks a rejected attempt and b holds the accepted bytes.
    */
   public final class a {
      public boolean a;
      public byte[] b;

      public a(boolean invalid, byte[] data) {
         this.a = invalid;
         this.b = data;
      }
   }
}
