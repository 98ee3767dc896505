/*
 * Checks StreamReader.readFully over a real loopback socket. A writer thread sends 3 bytes, waits
 * 50 ms, sends 4 more and closes the connection, so filling 5 bytes needs data from both writes.
 * The next 4-byte read then finds only the remaining 2 bytes before the end of the stream and must
 * throw IOException.
 */
package com.igexin.b.a.io.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreamReaderTest {
    @Test
    public void readFullyTakesAWholePacketFromASocketAndFailsOnAShortOne() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // Accepts the single connection; its exceptions are ignored so the thread ends quietly
            // once the client is gone.
            Thread writer = new Thread(() -> {
                try (Socket peer = server.accept()) {
                    OutputStream out = peer.getOutputStream();
                    out.write(new byte[]{1, 2, 3});
                    out.flush();
                    Thread.sleep(50);
                    out.write(new byte[]{4, 5, 6, 7});
                } catch (Exception ignored) {
                }
            });
            writer.start();
            try (Socket socket = new Socket("127.0.0.1", server.getLocalPort())) {
                StreamReader reader = new StreamReader(socket.getInputStream());
                byte[] header = new byte[5];
                // The five-byte fill spans the 50 ms gap between the two writes, and the reader
                // returns 2 for it.
                assertEquals(2, reader.readFully(header));
                assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, header);
                // Only bytes 6 and 7 remain before the peer closes, so a 4-byte fill cannot
                // complete.
                assertThrows(IOException.class, () -> reader.readFully(new byte[4]));
            }
            // Joined after the client socket is closed, so the writer has finished before the
            // server socket closes.
            writer.join();
        }
    }
}
