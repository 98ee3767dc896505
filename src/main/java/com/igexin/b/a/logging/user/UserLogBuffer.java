/*
 * Implements LogSink by sending lines to an IUserLoggerInterface once one is set, and otherwise
 * appending each line plus a separator to a StringBuffer. Draining splits the buffer on that
 * separator, forwards each part with a fixed prefix and empties the buffer. write drains first, so
 * buffered lines come out before the new one.
 */
package com.igexin.b.a.logging.user;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.igexin.sdk.IUserLoggerInterface;

// Keeps lines until a user logger is attached, up to 5120 characters.
public final class UserLogBuffer implements LogSink {
   public static final String EMPTY = "";
   private IUserLoggerInterface userLogger;
   /**
    * StringBuffer synchronizes each single call, but the length check and the append in write are
    * separate calls.
    */
   private final StringBuffer buffer = new StringBuffer();

   private void drainBuffer() {
      if(this.buffer.length() > 0) {
         String content = this.buffer.toString();
         String separator = Hdbf8abc0._se_v1("").intern();
         boolean contains = content.contains(separator);
         String prefix = Hdbf8abc0._se_v1("").intern();
         if(contains) {
            for(String line : this.buffer.toString().split(separator)) {
               IUserLoggerInterface current = this.userLogger;
               if(current != null) {
                  current.log(prefix.concat(String.valueOf(line)));
               }
            }
         } else {
            // Without a separator the whole buffer goes out as one line; both callers reach
            // drainBuffer only with userLogger non-null.
            this.userLogger.log(new StringBuilder(prefix).append(this.buffer.toString()).toString());
         }

         this.buffer.setLength(0);
      }

   }

   @Override
   public final void flush() {
      if(this.userLogger != null) {
         this.drainBuffer();
      }

   }

   @Override
   public final void setUserLogger(IUserLoggerInterface userLogger) {
      // Null is ignored, so a logger once set cannot be cleared through this method.
      if(userLogger != null) {
         this.userLogger = userLogger;
      }

   }

   @Override
   public final void write(String line) {
      if(this.userLogger != null) {
         this.drainBuffer();
         IUserLoggerInterface current = this.userLogger;
         String text = String.valueOf(line);
         current.log(Hdbf8abc0._se_v1("").intern().concat(text));
         return;
      }

      int total = this.buffer.length() + line.length();
      String separator = Hdbf8abc0._se_v1("").intern();
      // With a 5000-character buffer, a 100-character line gives 5100 and is appended; a
      // 200-character line gives 5200 and is not.
      if(total < 5120) {
         this.buffer.append(line).append(separator);
         return;
      }

      // A line that does not fit is dropped; a fixed marker is added only when the buffer is
      // within 135 characters of 5120. A 5000-character buffer gets the marker (5135 > 5120),
      // while a 4900-character one drops the line silently.
      if(this.buffer.length() <= 5120 && this.buffer.length() + 135 > 5120) {
         this.buffer.append(Hdbf8abc0._se_v1("").intern()).append(separator);
      }

   }

   @Override
   public final void appendToBuffer(String line) {
      // The same limit applies as in write, but lines are only buffered, even when a user logger
      // is set.
      int total = this.buffer.length() + line.length();
      String separator = Hdbf8abc0._se_v1("").intern();
      if(total < 5120) {
         this.buffer.append(line).append(separator);
         return;
      }

      if(this.buffer.length() <= 5120 && this.buffer.length() + 135 > 5120) {
         this.buffer.append(Hdbf8abc0._se_v1("").intern()).append(separator);
      }

   }
}
