package com.bytedance.sdk.openadsdk.preload.geckox.download;

import com.bytedance.sdk.a.b.aa;
import com.bytedance.sdk.a.b.r;
import com.bytedance.sdk.a.b.u;
import com.bytedance.sdk.a.b.v;
import com.bytedance.sdk.a.b.y;
import com.bytedance.sdk.a.b.z;
import com.bytedance.sdk.openadsdk.preload.geckox.buffer.impl.BufferSink;
import com.bytedance.sdk.openadsdk.preload.geckox.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Downloader backed by two clients that are built the same way except for the values passed to b
 * and c: the short client is used for JSON posts and the long one for file bodies.
 */
public class HttpDownloader implements Downloader {

    protected v shortTimeoutClient;
    protected v longTimeoutClient;
    
    /**
     * Both clients get 10 seconds for a; b and c get 10 seconds on the short client and 30 on the
     * long one, so only downloads wait longer.
     */
    public HttpDownloader() {
        // 10s
        shortTimeoutClient = new v.a_2()
                .a(10, TimeUnit.SECONDS)
                .b(10, TimeUnit.SECONDS)
                .c(10, TimeUnit.SECONDS)
                .a();
        // 30s
        longTimeoutClient = new v.a_2()
                .a(10, TimeUnit.SECONDS)
                .b(30, TimeUnit.SECONDS)
                .c(30, TimeUnit.SECONDS)
                .a();
    }

    @Override
    public HttpResult post(String url, String data) throws Exception {

        z requestBody = z.a(u.a("application/json; charset=utf-8"), data);
        y request = new y.a_2().a(url).a(requestBody).d();

        aa response = shortTimeoutClient.a(request).a();
        if (response.c() != 200) {
            IoUtils.closeQuietly(response.g().c());
        }
        // The body is read only on status 200. Any other status gives a null body, while the
        // headers and status are still passed back, so callers must check the code.
        return new HttpResult(parseHeaders(response.f()),
                response.c() == 200 ? response.g().e() : null,
                response.c(),
                response.d());
    }

    @Override
    public void downloadFile(String url, long fileSize, BufferSink bufferSink) throws Exception {
        InputStream is = null;
        int code = 0;
        try {
            y request = new y.a_2()
                    .a()
                    .a(url)
                    .d();


            aa response = longTimeoutClient.a(request).a();
            code = response.c();
            is = new BufferedInputStream(response.g().c());
            // Only a 200 body is the file; an error page fails the download and is closed unread.
            if (code != 200) {
                throw new IOException(response.d());
            }

            // Copies in 2048-byte chunks until read returns -1. Each write gets exactly the count
            // read, which can be smaller than the buffer.
            byte[] buffer = new byte[2048];
            int readedBytes = 0;
            while(true) {
                readedBytes = is.read(buffer, 0, buffer.length);
                if (readedBytes == -1){
                    break;
                 }

                bufferSink.write(buffer, 0, readedBytes);
            }
        } catch (Exception e) {
            // Wraps every failure, including one thrown by bufferSink, with the url and the status
            // code. The code is still 0 if no response arrived.
            throw new RuntimeException("downloadFile failed, code: " + code + ", url:" + url + ", caused by:" + e.getMessage(), e);
        } finally {
            // Runs on success and failure alike, so the stream is closed even when a write throws.
            IoUtils.closeQuietly(is);
        }
    }

    /**
     * Returns null rather than an empty map when h is null. Each name keeps the single value
     * h.a(n) gives for it.
     */
    private Map<String, String> parseHeaders(r h) {
        if (h != null) {
            Map<String, String> headerMap = new HashMap<>();
            Set<String> names = h.b();
            for (String n : names) {
                headerMap.put(n,h.a(n));
            }
            return headerMap;
        }
        return null;
    }
}
