package com.bytedance.sdk.openadsdk.preload.geckox.download;

import com.bytedance.sdk.openadsdk.preload.geckox.buffer.impl.BufferSink;

/**
 * Stand-in for the ad SDK's resource-preload downloader type (the ad SDK is not rebuilt here):
 * the two calls HttpDownloader serves.
 */
public interface Downloader {
    HttpResult post(String url, String data) throws Exception;

    void downloadFile(String url, long fileSize, BufferSink bufferSink) throws Exception;
}
