/*
 * Starts a loopback HTTP server for each test and points DownloadUtil at it. The listener's
 * callbacks feed a queue, and the test waits up to ten seconds for the first one. The path
 * "/missing" answers 404 with a body; any other path answers 200 with "hello".
 */
package com.talnetra.wzzc;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.talnetra.DownloadUtil;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** DownloadUtil against a server on this machine: what it saves and what its listener hears. */
public class DownloadTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back when building the URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean missing = exchange.getRequestURI().getPath().equals("/missing");
            byte[] body = (missing ? "not found" : "hello").getBytes(StandardCharsets.UTF_8);
            // The 404 reply sends its length; the 200 reply gives none.
            exchange.sendResponseHeaders(missing ? 404 : 200, missing ? body.length : 0); // 0: chunked, no length
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** The first thing the listener hears: success, failed, or a progress below 0. */
    private String download(String name) throws Exception {
        // The callbacks can come from another thread, so a blocking queue hands the first result
        // to the test.
        BlockingQueue<String> heard = new LinkedBlockingQueue<>();
        DownloadUtil.get().download(name, "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name, dir.getRoot().getPath(),
                new DownloadUtil.OnDownloadListener() {
                    @Override public void onDownloadSuccess() { heard.add("success"); }
                    // Only negative progress is queued, so ordinary progress never becomes the
                    // first thing heard.
                    @Override public void onDownloading(int progress) { if (progress < 0) heard.add("progress " + progress); }
                    @Override public void onDownloadFailed() { heard.add("failed"); }
                });
        // poll gives null after ten seconds, which fails the equality check.
        return heard.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void errorStatusFailsAndAReplyWithoutLengthSucceeds() throws Exception {
        assertEquals("failed", download("missing"));
        // A failed download still leaves an empty file under its name.
        assertEquals("", Files.readString(new File(dir.getRoot(), "missing").toPath()));
        assertEquals("success", download("chunked"));
        // The chunked body is saved whole.
        assertEquals("hello", Files.readString(new File(dir.getRoot(), "chunked").toPath()));
    }
}
