/*
 * Writes and reads small UTF-8 text files directly under the external storage root. Callers can
 * use isExternalStorageMounted to check the storage state before either call. Failures are printed
 * and show up only as a skipped write or an empty string.
 */
package com.belvanix.migamesdk.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 外部存储上的文件读写, 用于卸载重装后找回设备标识
 */
public class FileUtils {

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void writeFile(String fileName, String content) {
        try {
            // Opening without append replaces any existing file with the new content.
            FileOutputStream fos = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), fileName));
            fos.write(content.getBytes("UTF-8"));
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //  读取文件内容, 文件不存在或读取失败返回 ""
    public static String readFromFile(String fileName) {
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        if (!file.exists()) {
            return "";
        }
        try {
            FileInputStream fis = new FileInputStream(file);
            // The buffer is sized from the file length, but one read may return fewer bytes, so
            // only len bytes are decoded. An empty file reads 0 bytes and returns an empty string.
            byte[] data = new byte[(int) file.length()];
            int len = fis.read(data);
            fis.close();
            return len > 0 ? new String(data, 0, len, "UTF-8") : "";
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
