/*
 * Runs HttpDownloader against a loopback HttpServer that is created before each test and stopped
 * after it. The server has three contexts: /echo answers with the request body and repeats its
 * Content-Type, /missing answers 404, and /file serves a 5000-byte pattern. The tests check that
 * post returns a body and headers with a 200 but no body with a 404, and that downloadFile streams
 * the served bytes into a BufferSink or throws on an error status before writing.
 */
package com.bytedance.sdk.openadsdk.preload.geckox.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bytedance.sdk.openadsdk.preload.geckox.buffer.impl.BufferSink;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpDownloaderTest {
    /**
     * startServer fills this with i*7 cut to a byte, so most neighbouring bytes differ and a
     * shifted or short download fails assertArrayEquals; for example, i=37 gives 259, which is
     * stored as 3.
     */
    private final byte[] file = new byte[5000];
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) (i * 7);
        }
        // Port 0 lets the system pick a free port, and base is built from the bound port once the
        // server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", ex -> {
            byte[] in = ex.getRequestBody().readAllBytes();
            // The request's Content-Type is echoed back so the test can see which type post sent.
            ex.getResponseHeaders().add("X-Type", ex.getRequestHeaders().getFirst("Content-Type"));
            reply(ex, 200, ("got " + new String(in, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/missing", ex -> reply(ex, 404, "not here".getBytes(StandardCharsets.UTF_8)));
        server.createContext("/file", ex -> reply(ex, 200, file));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        // Sending the exact length first fixes the Content-Length, and closing the body stream in
        // the try block ends the exchange.
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postReturnsBodyOnlyFor200() throws Exception {
        HttpDownloader downloader = new HttpDownloader();

        HttpResult ok = downloader.post(base + "/echo", "{\"a\":1}");
        assertEquals(200, ok.code);
        assertEquals("got {\"a\":1}", ok.body);
        // HttpServer's Headers stores the name X-Type as X-type (first letter upper case, the rest
        // lower case), so that is the name the client receives and looks up.
        assertEquals("application/json; charset=utf-8", ok.headers.get("X-type"));

        HttpResult missing = downloader.post(base + "/missing", "{}");
        assertEquals(404, missing.code);
        // A 404 keeps its code, but the body is null even though the server sent "not here".
        assertNull(missing.body);
    }

    @Test
    public void downloadFileWritesServedBytesIntoSink() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new HttpDownloader().downloadFile(base + "/file", file.length, new BufferSink(out));
        assertArrayEquals(file, out.toByteArray());
    }

    @Test
    public void downloadFileFailsOnAnErrorStatusAndWritesNothing() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            new HttpDownloader().downloadFile(base + "/missing", 8, new BufferSink(out));
            fail("an error page was taken for the file");
        } catch (RuntimeException e) {
            // The check uses startsWith, so the message may carry more text after the status code.
            assertTrue(e.getMessage(), e.getMessage().startsWith("downloadFile failed, code: 404"));
        }
        // An empty sink shows the error page's bytes were never written.
        assertEquals(0, out.size());
    }
}
