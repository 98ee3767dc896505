/*
 * Runs BiUploader against a local JDK HttpServer at /bi and checks that it sends a POST and sets
 * success only for a 200 reply whose body holds the expected status. The status and answer fields
 * are set by upload before run and read by the server's handler, and the handler records the
 * request method for the test to read. The upload url is set in SDKUrlConfig in setUp and reset in
 * tearDown.
 */
package com.igexin.push.core.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.igexin.push.config.SDKUrlConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BiUploaderTest {
    private HttpServer server;
    private String method;
    private int status;
    private String answer;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the upload url is then built from the port that
        // was actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/bi", exchange -> {
            method = exchange.getRequestMethod();
            // The request body is read in full before the reply is sent.
            exchange.getRequestBody().readAllBytes();
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        SDKUrlConfig.setBiUploadServiceUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/bi");
    }

    @After
    public void tearDown() {
        server.stop(0);
        // After the server stops, the url is reset so that no other test posts to a closed port.
        SDKUrlConfig.setBiUploadServiceUrl("");
    }

    private BiUploader upload(int status, String answer) {
        this.status = status;
        this.answer = answer;
        // run is called directly on the test thread, so the request has finished before success is
        // read.
        BiUploader uploader = new BiUploader(SDKUrlConfig.getBiUploadServiceUrl(), "records".getBytes(StandardCharsets.UTF_8));
        uploader.run();
        return uploader;
    }

    @Test
    public void uploadIsPostedToTheBiServiceAndItsAnswerMarksItDone() {
        // the answer's status key and its "done" value are hidden: both ""
        BiUploader uploader = upload(200, "{\"\":\"\"}");

        assertEquals("POST", method);
        assertTrue(uploader.success);
    }

    @Test
    public void uploadIsNotDoneWhenTheServiceRefusesOrFails() {
        // A 200 reply with a different status value and a 500 reply with the matching body must
        // both leave success false.
        assertFalse(upload(200, "{\"\":\"busy\"}").success);
        assertFalse(upload(500, "{\"\":\"\"}").success);
    }
}
