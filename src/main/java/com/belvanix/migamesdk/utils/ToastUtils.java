/*
 * Shows a toast from any thread by posting it to the main looper with the ResourceUtils context.
 * show, showToast, showMessage, showError and showSuccess all give the same short toast, and only
 * showLong uses the long duration.
 */
package com.belvanix.migamesdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具类, 可在任意线程调用, 统一在主线程弹出
 */
public class ToastUtils {

    private static void toast(final String msg, final int duration) {
        // The post happens even on the main thread, so the toast appears after the current message
        // finishes rather than inside the call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ResourceUtils.getContext(), msg, duration).show();
            }
        });
    }

    public static void show(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showMessage(String msg) {
        show(msg);
    }

    public static void showError(String msg) {
        show(msg);
    }

    public static void showSuccess(String msg) {
        show(msg);
    }

    public static void showLong(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }
}
