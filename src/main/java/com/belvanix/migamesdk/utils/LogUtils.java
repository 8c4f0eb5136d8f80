/*
 * Sends debug and error messages to Logcat, using the MgSdk tag unless a tag is given.
 */
package com.belvanix.migamesdk.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {

    private static final String TAG = "MgSdk";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * Same as logError.
     */
    public static void error(String msg) {
        logError(msg);
    }
}
