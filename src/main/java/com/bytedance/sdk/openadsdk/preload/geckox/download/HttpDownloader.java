package com.bytedance.sdk.openadsdk.preload.geckox.download;

import com.bytedance.sdk.openadsdk.preload.geckox.buffer.impl.BufferSink;
import com.bytedance.sdk.openadsdk.preload.geckox.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Downloader backed by two clients that are built the same way except for their read and write
 * timeouts: the short client is used for JSON posts and the long one for file bodies.
 */
public class HttpDownloader implements Downloader {

    protected OkHttpClient shortTimeoutClient;
    protected OkHttpClient longTimeoutClient;
    
    /**
     * Both clients get 10 seconds to connect; read and write get 10 seconds on the short client and
     * 30 on the long one, so only downloads wait longer.
     */
    public HttpDownloader() {
        // 10s
        shortTimeoutClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        // 30s
        longTimeoutClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public HttpResult post(String url, String data) throws Exception {

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        Request request = new Request.Builder().url(url).post(requestBody).build();

        Response response = shortTimeoutClient.newCall(request).execute();
        if (response.code() != 200) {
            IoUtils.closeQuietly(response.body().byteStream());
        }
        // The body is read only on status 200. Any other status gives a null body, while the
        // headers and status are still passed back, so callers must check the code.
        return new HttpResult(parseHeaders(response.headers()),
                response.code() == 200 ? response.body().string() : null,
                response.code(),
                response.message());
    }

    @Override
    public void downloadFile(String url, long fileSize, BufferSink bufferSink) throws Exception {
        InputStream is = null;
        int code = 0;
        try {
            Request request = new Request.Builder()
                    .get()
                    .url(url)
                    .build();


            Response response = longTimeoutClient.newCall(request).execute();
            code = response.code();
            is = new BufferedInputStream(response.body().byteStream());
            // Only a 200 body is the file; an error page fails the download and is closed unread.
            if (code != 200) {
                throw new IOException(response.message());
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
     * Returns null rather than an empty map when headers is null. Each name keeps the single value
     * headers.get(name) gives for it.
     */
    private Map<String, String> parseHeaders(Headers headers) {
        if (headers != null) {
            Map<String, String> headerMap = new HashMap<>();
            Set<String> names = headers.names();
            for (String name : names) {
                headerMap.put(name,headers.get(name));
            }
            return headerMap;
        }
        return null;
    }
}
