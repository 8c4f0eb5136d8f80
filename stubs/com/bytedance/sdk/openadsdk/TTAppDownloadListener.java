package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK's download listener of download-type ads (the ad service is not rebuilt
 * here; its placeholder ads are never download-type, so nothing calls it).
 */
public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
