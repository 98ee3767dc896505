/*
 * Wraps a socket's or any input stream in a BufferedInputStream. readFully fills a whole buffer or
 * fails, while the private helpers give single-byte, partial and closing access.
 */
package com.igexin.b.a.io.task;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public final class StreamReader {
   private final BufferedInputStream stream;

   private StreamReader(Socket socket) throws IOException {
      this.stream = new BufferedInputStream(socket.getInputStream());
   }

   public StreamReader(InputStream input) {
      this.stream = new BufferedInputStream(input);
   }

   private int readByte() throws IOException {
      return this.stream.read();
   }

   // Returns the count of the last read, stopping early at end of stream.
   private int readInto(byte[] buffer, int offset, int length) throws IOException {
      int total = 0;

      int lastRead;
      int count;
      // A read of 0 or -1 stops the loop, leaving the buffer partly filled; for length 10 read as
      // 6 then 4 the result is 4, not 10.
      for(lastRead = 0; total < length; total += count) {
         count = this.stream.read(buffer, offset + total, length - total);
         lastRead = count;
         if(count <= 0) {
            break;
         }
      }

      return lastRead;
   }

   private int read(byte[] buffer) throws IOException {
      return this.stream.read(buffer);
   }

   private void close() throws IOException {
      this.stream.close();
   }

   /**
    * Loops until buffer.length bytes arrive and throws IOException at end of stream. It returns
    * the size of the last chunk, for example 4 when 10 bytes come as 6 then 4, and 0 for an empty
    * buffer because the loop never runs.
    */
   public final int readFully(byte[] buffer) throws IOException {
      int length = buffer.length;
      int total = 0;

      int lastRead;
      int count;
      for(lastRead = 0; total < length; total += count) {
         count = this.stream.read(buffer, total, length - total);
         lastRead = count;
         if(count <= 0) {
            throw new IOException(Hdbf8abc0._se_v1("").intern());
         }
      }

      return lastRead;
   }
}
