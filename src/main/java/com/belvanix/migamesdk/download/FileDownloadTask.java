/*
 * An AsyncTask that downloads one file with OkHttp, resuming from the bytes already on disk. It
 * receives the URL, directory and file name as its three parameters. It first fetches the full
 * length, then requests the remaining range and appends it with RandomAccessFile, publishing
 * percentages as it goes. The background work returns one of four status codes. onPostExecute maps
 * that code to DownloadObserver calls and to TaskListener calls for the owner.
 * TaskListener.onFinish always fires last.
 */
package com.belvanix.migamesdk.download;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloadTask extends AsyncTask<String, Integer, Integer> {
    /**
     * Result codes passed from doInBackground to onPostExecute.
     */
    private static final int TYPE_SUCCESS = 0;
    private static final int TYPE_ERROR = 1;
    private static final int TYPE_PAUSE = 2;
    private static final int TYPE_CANCEL = 3;

    private TaskListener listener;
    private DownloadObserver callback;
    /**
     * Highest percentage already reported, so onProgressUpdate forwards only increases.
     */
    private int lastProgress;
    /**
     * Checked once per chunk in the copy loop. When either flag is set, the loop returns on its
     * next pass and the rest of the body is left unread.
     */
    private boolean cancelled = false;
    private boolean paused = false;
    private long totalLength;
    private File targetFile = null;


    public FileDownloadTask(DownloadObserver callback) {
        this.callback = callback;
    }

    /**
     * Sends a full GET and reads only the body length from the response before closing it. Any
     * unsuccessful response gives 0.
     */
    private long getContentLength(String downloadUrl) throws IOException {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(downloadUrl)
                .build();
        Response response = client.newCall(request).execute();
        if (response != null && response.isSuccessful()) {
            long contentLength = response.body().contentLength();
            response.close();
            return contentLength;
        }
        if (response != null) {
            response.close();
        }
        return 0;
    }

    @Override
    protected Integer doInBackground(String... params) {
        InputStream is = null;
        RandomAccessFile savedFile = null;
        try {
            long downloadedLength;
            String downloadUrl = params[0];
            String directory = params[1];
            String fileName = params[2];
            //Create file
            targetFile = new File(directory, fileName);
            if (targetFile.exists()) {
                //Get download amount
                downloadedLength = targetFile.length();
            } else {
                downloadedLength = 0;
            }
            totalLength = getContentLength(downloadUrl);
            // A length of 0 counts as an error. If the file on disk is already exactly as long as
            // the server's total, no second request is made.
            if (totalLength == 0) {
                return TYPE_ERROR;
            } else if (totalLength == downloadedLength) {
                return TYPE_SUCCESS;
            }
            Response response;
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .addHeader("RANGE", "bytes=" + downloadedLength + "-")
                    .url(downloadUrl)
                    .build();
            response = client.newCall(request).execute();
            if (response == null) {
                return TYPE_ERROR;
            }
            // An error answer is no part of the file. A 200 answer ignored the range: its body is
            // the whole file, written from the start
            if (!response.isSuccessful()) {
                response.close();
                return TYPE_ERROR;
            }
            // A 206 means the server honoured the range. Any other success code is treated as the
            // whole file, written from offset 0.
            if (response.code() != 206) {
                downloadedLength = 0;
            }

            is = response.body().byteStream();
            savedFile = new RandomAccessFile(targetFile, "rw");
            // Writing starts at the resume offset. "rw" mode keeps the existing bytes before that
            // offset.
            savedFile.seek(downloadedLength);
            byte[] b = new byte[1024];
            int total = 0;
            int len;
            while ((len = is.read(b)) != -1) {
                if (cancelled) {
                    return TYPE_CANCEL;
                } else if (paused) {
                    return TYPE_PAUSE;
                } else {
                    total += len;
                    savedFile.write(b, 0, len);
                    //Update progress
                    int progress = (int) ((total + downloadedLength) * 100 / totalLength);
                    publishProgress(progress);
                }
            }
            response.body().close();
            return TYPE_SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (savedFile != null) {
                    savedFile.close();
                }
                // The finally block also runs on the early returns inside the loop. A cancelled
                // download therefore deletes its partial file after the streams are closed.
                if (cancelled && targetFile != null) {
                    targetFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return TYPE_ERROR;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Integer status) {
        switch (status) {
            case TYPE_SUCCESS:
                // Success is confirmed against the file's real size. A mismatch is reported as a
                // retry instead of as success.
                if (totalLength != targetFile.length()){
                    if(callback != null) {
                        callback.onRetry();
                    }
                    if(listener != null) {
                        listener.onRetry();
                    }
                }else {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
                break;
            case TYPE_ERROR:
                if (callback != null) {
                    callback.onError();
                }
                break;
            case TYPE_PAUSE:
                if (callback != null) {
                    callback.onPause();
                }
                break;
            // Cancel is sent to both the observer and the listener. Pause and error go only to the
            // observer.
            case TYPE_CANCEL:
                if (callback != null) {
                    callback.onCancel();
                }
                if(listener != null){
                    listener.onCancel();
                }
                break;
            default:break;
        }
        // onFinish runs after every status, letting the owner release its reference to this task.
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        int progress = values[0];
        // Only increases are forwarded, so repeated or smaller percentages are dropped.
        if (progress > lastProgress) {
            callback.onProgress(progress);
            lastProgress = progress;
        }
    }

    /**
     * Hooks for the task's owner, kept separate from the DownloadObserver that reports to callers.
     */
    public interface TaskListener{
        void onRetry();

        void onCancel();

        void onFinish();
    }
}
