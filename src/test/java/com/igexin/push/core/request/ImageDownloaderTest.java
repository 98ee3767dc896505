/*
 * Runs ImageDownloader synchronously against a local HTTP server that serves a small generated
 * PNG, then checks where the result ends up. setUp builds the image bytes, starts the server on a
 * free port and points CoreState.imageCacheDir at a fresh temp directory. Each test calls run()
 * directly on the test thread, so the callback has fired by the time the assertions run. One
 * anonymous callback records the bean passed to onDownloadSuccess or flags onDownloadFailed, and
 * the assertions read those arrays and the bean's fields.
 */
package com.igexin.push.core.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.igexin.push.core.CoreState;
import com.igexin.push.core.data.ActionConfig;
import com.igexin.push.extension.mod.BaseActionBean;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloaderTest {
    private HttpServer server;
    private String method;
    /**
     * One-element arrays let the anonymous callback, which is a field initializer, write results
     * that the test methods read back afterwards.
     */
    private final BaseActionBean[] stored = new BaseActionBean[1];
    private final boolean[] failed = new boolean[1];
    private final ImageDownloadCallback callback = new ImageDownloadCallback() {
        @Override
        public void onDownloadSuccess(BaseActionBean bean) {
            stored[0] = bean;
        }

        @Override
        public void onDownloadFailed() {
            failed[0] = true;
        }
    };

    @Before
    public void setUp() throws Exception {
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        byte[] body = png.toByteArray();
        // Port 0 lets the OS pick a free port, and url() reads the actual port back from the
        // server address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", exchange -> {
            // The request method is kept so the first test can assert that the downloader fetched
            // the image with GET.
            method = exchange.getRequestMethod();
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        // The trailing separator matters because the saved path is expected to be exactly this
        // string followed by the file name, e.g. the directory plus "icon".
        CoreState.imageCacheDir = Files.createTempDirectory("images").toFile().getAbsolutePath() + File.separator;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void downloadedImageIsSavedAndItsPathPutInTheBean() {
        ActionConfig bean = new ActionConfig();
        // With KIND_EXTRA_IMAGE the saved path goes into bean.extra while bean.tag stays null, as
        // the assertions below check.
        ImageDownloader downloader = new ImageDownloader(url("/icon.png"), "icon", "tag", bean, ImageDownloader.KIND_EXTRA_IMAGE, callback);
        downloader.run();

        assertEquals("GET", method);
        assertSame(bean, stored[0]);
        assertEquals(CoreState.imageCacheDir + "icon", bean.extra);
        assertNull(bean.tag);
        // A non-empty file on disk shows the PNG bytes were actually written, not only that a path
        // was set.
        assertTrue(new File(bean.extra).length() > 0);
    }

    @Test
    public void serverErrorIsReportedAsFailedDownload() {
        ActionConfig bean = new ActionConfig();
        // No context on the server matches /missing.png, so HttpServer answers 404; even with
        // KIND_TAG_IMAGE the failure leaves bean.tag null.
        new ImageDownloader(url("/missing.png"), "icon", "tag", bean, ImageDownloader.KIND_TAG_IMAGE, callback).run();

        assertTrue(failed[0]);
        assertNull(bean.tag);
    }
}
