/*
 * Keeps the application Context in a static field, and the resource, validation and intent helpers
 * here all use it. Resources are found at run time by name and type through getIdentifier, so
 * lookups depend only on names in the running package. init must be called before any other method
 * that reads the stored context.
 */
package com.belvanix.migamesdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * 资源工具类: SDK 的资源都按名字查找
 */
public class ResourceUtils {

    /**
     * Shared by every helper; it stays null until init runs.
     */
    private static Context context;

    //  由 MgApplication 传入应用的 Context
    public static void init(Context ctx) {
        // Storing the application context rather than the passed object keeps no activity
        // referenced by this static field.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    //  按名字和类型查找资源 id
    public static int getResId(String name, String type) {
        // getIdentifier returns 0 for an unknown name, and getString, getDimension, getInteger and
        // getColor then throw Resources.NotFoundException.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResourceId(String name, String type) {
        // Same lookup as getResId, under another name; getIdentifier below is the same.
        return getResId(name, type);
    }

    public static int getIdentifier(String name, String type) {
        return getResId(name, type);
    }

    public static String getString(int id) {
        return context.getResources().getString(id);
    }

    public static float getDimension(int id) {
        return context.getResources().getDimension(id);
    }

    public static int getInteger(int id) {
        return context.getResources().getInteger(id);
    }

    public static int getColor(int id) {
        // Uses the single-argument getColor, which applies no theme.
        return context.getResources().getColor(id);
    }

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    //  11 位手机号
    public static boolean isValidPhone(String phone) {
        // Matches exactly 11 digits, the first being 1 and the second 3 to 9; matches requires the
        // whole string to fit, so a number starting 12 fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    //  身份证号: 15 位数字, 或 17 位数字加一位数字或 X
    public static boolean isIdCard(String idCard) {
        // Checks length and characters only; a final lower-case x is accepted as well as X.
        return idCard != null && idCard.matches("\\d{15}|\\d{17}[\\dXx]");
    }

    public static String decodeUrl(String url) {
        try {
            // Plus signs decode to spaces, so a+b%20c becomes "a b c".
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only after an UnsupportedEncodingException; the input is then returned
        // unchanged.
        return url;
    }

    //  打开拨号界面
    public static void dialPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK is required because the application context, not an activity, starts the
        // dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //  安装下载好的 apk
    public static void openFile(String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri apkUri;
        // From Android N, handing another app a file URI throws FileUriExposedException, so a
        // FileProvider content URI with a read grant is used instead. Its authority must match a
        // provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            apkUri = Uri.fromFile(file);
        }
        // NEW_TASK is needed because the application context starts the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            // Throws without a message; otherwise returns the argument, so the check can be used
            // inline.
            throw new NullPointerException();
        }
        return reference;
    }

    //  本应用进程是否在前台
    public static boolean isAppForeground() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // A null process list is treated as background.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == Process.myPid()) {
                // Only IMPORTANCE_FOREGROUND counts, so a process that is visible but not in the
                // foreground returns false.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isAppInForeground() {
        // Same as isAppForeground.
        return isAppForeground();
    }
}
