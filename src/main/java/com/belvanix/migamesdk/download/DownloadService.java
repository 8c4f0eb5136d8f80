/*
 * An Android service that downloads an APK through the system DownloadManager and launches the
 * package installer when the download succeeds. onStartCommand reads the link from the intent on a
 * background thread and enqueues the request. A receiver registered in onCreate checks the queued
 * download each time a completion broadcast arrives. On success, the service builds the file path
 * the same way startDownload named the file, starts the installer and stops itself.
 */
package com.belvanix.migamesdk.download;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.belvanix.migamesdk.utils.ResourceUtils;

import java.io.File;

public class DownloadService extends Service {

    private DownloadManager downloadManager;
    /**
     * Id returned by enqueue(). The completion check filters on it, so broadcasts for other
     * downloads find no matching successful row.
     */
    private long downloadId;
    private String downloadUrl;

    /**
     * ACTION_DOWNLOAD_COMPLETE is broadcast for any finished download, so the receiver re-queries
     * instead of trusting the intent.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkDownloadComplete();
        }
    };

    /**
     * 核对是否下载完成
     */
    private void checkDownloadComplete() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);

        // A query by id yields at most one row. Statuses other than success are ignored and the
        // service keeps running.
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    // The substring starts at the last "/", so the slash is kept. For example,
                    // "x/game.apk" gives "/game.apk". java.io.File collapses the doubled
                    // separator, and the name matches the one passed in startDownload.
                    String path = Environment.getExternalStoragePublicDirectory
                            (Environment.DIRECTORY_DOWNLOADS)
                            .getAbsolutePath() + File.separator + downloadUrl.substring
                            (downloadUrl.lastIndexOf("/"));
                    installApk(new File(path));
                    stopSelf();
                    break;
            }
        }
        cursor.close();
    }

    private void installApk(File file) {
        if (!file.exists()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri apkUri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 7.0 or above use FileProvider
            apkUri = FileProvider.getUriForFile(ResourceUtils.getContext(),
                    ResourceUtils.getContext().getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The intent is started from a non-Activity context, which requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            apkUri = Uri.fromFile(file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        ResourceUtils.getContext().startActivity(intent);
    }

    private void startDownload() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setAllowedOverRoaming(false);
        // Derives the MIME type from the URL's extension. An unknown extension yields null.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension
                (MimeTypeMap.getFileExtensionFromUrl(downloadUrl));
        request.setMimeType(type);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        // Saves to the public Downloads folder, using the same slash-prefixed name that
        // checkDownloadComplete rebuilds.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                downloadUrl.substring(downloadUrl.lastIndexOf("/")));


        downloadManager = (DownloadManager) ResourceUtils.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue() returns immediately. The download runs in the system service, and completion
        // arrives through the registered receiver.
        downloadId = downloadManager.enqueue(request);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered for the service's whole lifetime and unregistered in onDestroy, so a
        // completion broadcast is only handled while the service is alive.
        registerReceiver(downloadReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // downloadUrl is written on this worker thread and later read by the receiver on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The extra's key is looked up from a string resource named key_download_url.
                downloadUrl = intent.getStringExtra
                        (ResourceUtils.getString(ResourceUtils.getResourceId("key_download_url", "string")));
                startDownload();
            }
        }).start();

        // Not sticky: a restart after the system kills the service would bring a null intent and no link
        return START_NOT_STICKY;
    }
}
