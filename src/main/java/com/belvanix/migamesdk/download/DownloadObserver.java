package com.belvanix.migamesdk.download;

/**
 * Events FileDownloadTask reports on a download's progress and outcome.
 */
public interface DownloadObserver {
    void onRetry();
    void onProgress(int progress);
    void onCancel();
    void onSuccess();
    void onError();
    void onPause();
}
