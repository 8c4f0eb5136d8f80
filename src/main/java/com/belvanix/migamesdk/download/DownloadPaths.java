/*
 * Resolves where update files are stored, in a fixed folder under external storage, and derives
 * file names from download URLs.
 */
package com.belvanix.migamesdk.download;

import android.os.Environment;
import android.support.annotation.NonNull;

import java.io.File;

public class DownloadPaths {

    private static String folderName = "MgSDKUpdate";

    /**
     * mkdir() creates only the last folder level and its result is ignored, so the returned File
     * may point to a directory that does not exist.
     */
    public static File getDownloadDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), folderName);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    @NonNull
    public static String getFileName(String downloadUrl) {
        //Remove download path, use download file name
        return downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
    }

    @NonNull
    public static String getDownloadDirPath() {
        return getDownloadDir().getPath();
    }

}
