/*
 * Runs one resumable download at a time through a lazily created singleton. download() fills in a
 * missing directory or file name, then starts a FileDownloadTask and attaches a listener. On retry
 * or cancel, that listener opens the saved file. When the task finishes, the listener clears the
 * task reference so a new download can start. While a task is running, further download() calls do
 * nothing.
 */
package com.belvanix.migamesdk.download;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.belvanix.migamesdk.utils.ResourceUtils;

public class DownloadController {
    /**
     * Volatile so that the double-checked locking in getInstance() never hands another thread a
     * partly constructed controller.
     */
    private volatile static DownloadController instance;
    private FileDownloadTask downloadTask;
    private String saveDirectory;
    private String fileName;

    private DownloadController() {
        // Computing the default directory creates the folder on external storage if it is missing.
        saveDirectory = DownloadPaths.getDownloadDirPath();
    }

    public static DownloadController getInstance() {
        if (instance == null) {
            synchronized (DownloadController.class) {
                if (instance == null) {
                    instance = new DownloadController();
                }
            }
        }
        return instance;
    }

    /**
     * Joins the directory and name of the last started download. For example, ".../MgSDKUpdate"
     * plus "game.apk" gives ".../MgSDKUpdate/game.apk". Returns null if either part is empty.
     */
    public String getSavedPath() {
        if (!TextUtils.isEmpty(saveDirectory) && !TextUtils.isEmpty(fileName)) {
            return saveDirectory + "/" + fileName;
        }
        return null;
    }

    public void openFile(final String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ResourceUtils.openFile(path);
    }

    /**
     * Saves into the default folder on external storage.
     */
    public void download(String downloadUrl, @NonNull String fileName, DownloadObserver callback) {
        download(downloadUrl, DownloadPaths.getDownloadDirPath(), fileName, callback);
    }

    public void download(String downloadUrl, @NonNull String directory, @NonNull String fileName, DownloadObserver callback) {
        if (TextUtils.isEmpty(directory)) {
            directory = DownloadPaths.getDownloadDirPath();
        }
        // An empty name becomes the last segment of the URL, so "a/b/game.apk" is saved as
        // "game.apk".
        if (TextUtils.isEmpty(fileName)) {
            fileName = DownloadPaths.getFileName(downloadUrl);
        }
        // Only one task at a time. A second call while downloadTask is set is silently ignored,
        // and its callback never hears anything.
        if (downloadTask == null) {
            saveDirectory = directory;
            this.fileName = fileName;
            downloadTask = new FileDownloadTask(callback);
            downloadTask.execute(downloadUrl, directory, fileName);
            // onRetry and onCancel hand the recorded path to openFile. onFinish resets
            // downloadTask, which is the only place the single-task guard is released.
            downloadTask.setListener(new FileDownloadTask.TaskListener() {
                @Override
                public void onRetry() {
                    openFile(getSavedPath());
                }

                @Override
                public void onCancel() {
                    openFile(getSavedPath());
                }

                @Override
                public void onFinish() {
                    downloadTask = null;
                }
            });

        }
    }
}
