package com.belvanix.migamesdk.download;

/**
 * Downloads an APK through DownloadController into DownloadPaths' folder and reports to the
 * listener on the main thread (FileDownloadTask delivers its results there). A complete file is
 * opened for install.
 */
public class ApkDownloader {
    private volatile static ApkDownloader instance;

    private ApkDownloader() {
    }

    public static ApkDownloader getInstance() {
        if (instance == null) {
            synchronized (ApkDownloader.class) {
                if (instance == null) {
                    instance = new ApkDownloader();
                }
            }
        }
        return instance;
    }

    public void download(String url, final DownloadListener listener) {
        final DownloadController controller = DownloadController.getInstance();
        listener.onDownloadStarted();
        controller.download(url, DownloadPaths.getFileName(url), new DownloadObserver() {
            @Override
            public void onRetry() {
                // the saved file's length differs from the served length
                listener.onDownloadException();
            }

            @Override
            public void onProgress(int progress) {
                listener.onDownloadProgressChanged(progress);
            }

            @Override
            public void onCancel() {
                listener.onDownloadCancled();
            }

            @Override
            public void onSuccess() {
                listener.onDownloadSucceed(controller.getSavedPath());
                controller.openFile(controller.getSavedPath());
            }

            @Override
            public void onError() {
                listener.onDownloadFailed();
            }

            @Override
            public void onPause() {
                listener.onDownloadCancled();
            }
        });
    }
}
