/*
 * Runs one HTTP request for the request object b with up to three attempts, like the signed task
 * but without signing headers or response verification. b_() sends the body through a(url, body),
 * which gzips it on each attempt, or uses a(url) when there is no body. The first non-null
 * response is handed to b, and after three failures b gets an exception instead. Each attempt
 * opens the shared field f and ends in g(), which disconnects it.
 */
package com.igexin.push.e.a;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.uri.codec.CodecUtil;
import com.igexin.b.a.logging.PushLogger;
import com.igexin.alarm.f;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class e extends f {
   public static final int a_6 = -2147483638;
   private static final String c = "";
   private static final int d = 20000;
   private static final int e = 3;
   private HttpURLConnection f;
   public b b;

   /**
    * Private, so only code inside this class can create these tasks.
    */
   private e(b request) {
      super(0);
      this.b = request;
   }

   private a a(String url) {
      a result;
      try {
         this.f = (HttpURLConnection)(new URL(url)).openConnection();
         this.f.setConnectTimeout(20000);
         this.f.setReadTimeout(20000);
         this.f.setRequestMethod(StringDecoder._se_v1("").intern());
         this.f.setDoInput(true);
         // No extra request headers are added before the response is read.
         byte[] response = a(this.f);
         if(response == null) {
            return new a(false, null);
         }

         // b(response) wraps the bytes unchanged.
         result = this.b(response);
      } catch (Throwable t) {
         return new a(false, null);
      } finally {
         this.g();
      }

      return result;
   }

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
         // b_() only calls this with a non-null body, so this branch is not taken from there.
         if(body == null) {
            return new a(true, null);
         }

         // Compressed on every attempt from the unchanged f_3, so each retry sends the gzip of the
         // original body.
         byte[] payload = CodecUtil.gzip(body);
         this.f.connect();
         stream = new DataOutputStream(this.f.getOutputStream());
         stream.write(payload, 0, payload.length);
         stream.flush();
         byte[] response = a(this.f);
         if(response == null) {
            return new a(false, null);
         }

         return this.b(response);
      } catch (Throwable t) {
         return new a(false, null);
      } finally {
         CodecUtil.closeQuietly(stream);
         this.g();
      }
   }

   private void a(byte[] data) {
      try {
         this.b.a(data);
      } catch (Exception ignored) {
         ;
      }
   }

   /**
    * Checks the status first and reads the body only for 200, in 1024-byte chunks; other statuses
    * and exceptions give null.
    */
   private static byte[] a(HttpURLConnection connection) {
      InputStream stream = null;
      try {
         ByteArrayOutputStream buffer = new ByteArrayOutputStream();
         if(connection.getResponseCode() == 200) {
            stream = connection.getInputStream();
            byte[] chunk = new byte[1024];

            while(true) {
               int read = stream.read(chunk);
               if(read == -1) {
                  return buffer.toByteArray();
               }

               buffer.write(chunk, 0, read);
            }
         }

         // The error stream is only fetched so that it gets closed below.
         stream = connection.getErrorStream();
      } catch (Exception ignored) {
         ;
      } finally {
         CodecUtil.closeQuietly(stream);
      }

      return null;
   }

   /**
    * Passes the response through as accepted bytes; no header check happens on this path.
    */
   private a b(byte[] response) {
      try {
         return new a(false, response);
      } catch (Throwable t) {
         PushLogger.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(t.toString()).toString());
         return new a(true, null);
      }
   }

   /**
    * Opens a connection ready for a body without sending it; the caller owns f and must release it
    * with g().
    */
   private HttpURLConnection b(String url) throws IOException {
      this.f = (HttpURLConnection)(new URL(url)).openConnection();
      this.f.setDoInput(true);
      this.f.setDoOutput(true);
      this.f.setRequestMethod(StringDecoder._se_v1("").intern());
      this.f.setUseCaches(false);
      this.f.setInstanceFollowRedirects(true);
      this.f.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
      this.f.setConnectTimeout(20000);
      this.f.setReadTimeout(20000);
      return this.f;
   }

   /**
    * Opens a body-less connection without reading it; the caller owns f and must release it with
    * g().
    */
   private HttpURLConnection c(String url) throws IOException {
      this.f = (HttpURLConnection)(new URL(url)).openConnection();
      this.f.setConnectTimeout(20000);
      this.f.setReadTimeout(20000);
      this.f.setRequestMethod(StringDecoder._se_v1("").intern());
      this.f.setDoInput(true);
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
    * Combines the request's k_2 flag with the static check from the push f package.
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
         // Up to three attempts; the error is reported after the last one fails.
         for(int attempt = 0; attempt < 3; ++attempt) {
            b current = this.b;
            byte[] body = current.f_3;
            String url = current.e_3;
            a result;
            if(body == null) {
               result = this.a(url);
            } else {
               result = this.a(url, body);
            }

            // The flag a is not consulted here; any non-null data is delivered and ends the loop.
            byte[] data = result.b;
            if(data != null) {
               try {
                  this.b.a(data);
               } catch (Exception ignored) {
                  ;
               }
               return;
            }

            // After a third attempt without data, such as three responses with status 500, the
            // handler gets one exception.
            if(attempt == 2) {
               this.b.a(new Exception(StringDecoder._se_v1("").intern()));
            }
         }

         return;
      }

      // Only reached when the request or its URL is null.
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
      this.g();
   }

   @Override
   public final void f() {
   }

   /**
    * Attempt result; b_() in this class reads only b.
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
