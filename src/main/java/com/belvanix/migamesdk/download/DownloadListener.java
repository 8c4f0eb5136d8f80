package com.belvanix.migamesdk.download;

/**
 * What ApkDownloader reports, on the main thread.
 */
public interface DownloadListener {
    void onDownloadStarted();

    void onDownloadSucceed(String apkPath);

    void onDownloadFailed();

    void onDownloadException();

    void onDownloadCancled();

    void onDownloadProgressChanged(int progress);
}
