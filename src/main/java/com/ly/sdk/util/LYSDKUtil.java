/*
 * Reads SDK settings from the application's manifest meta-data and builds the JSON strings
 * returned for login and pay results. Each parse method looks up the app's ApplicationInfo with
 * GET_META_DATA, reads one key, and swallows any exception, returning its starting value. Logging
 * goes through log, which prints only after initDebugMode has set isDebugMode from the
 * "ly.sdk.debugmode" flag.
 */
package com.ly.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class LYSDKUtil {
    /**
     * False until initDebugMode runs, so log prints nothing before then.
     */
    public static boolean isDebugMode = false;

    private static final String TAG = "YLSDKUtil";

    public static void initDebugMode(Context context) {
        isDebugMode = parseSDKDebugMode(context);
    }

    public static void log(String tag, String text) {
        if (isDebugMode) {
            Log.d(tag, text);
        }
    }

    /**
     * The meta-data value is appended to a fixed prefix, e.g. "Foo" under "ly.sdk.name" gives
     * "LYSDKUnitFoo". If the lookup throws or the key is missing, the bare prefix is returned.
     */
    public static String parseSDKClassname(Context context) {
        String sdkClassname = "LYSDKUnit";

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            sdkClassname += appInfo.metaData.getString("ly.sdk.name", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        log(TAG, "parseSDKClassname: " + sdkClassname);
        return sdkClassname;
    }

    /**
     * A missing key makes getString return null, which string concatenation turns into the text
     * "null"; if the app has no meta-data at all, the exception is caught and "" is returned.
     */
    public static String parseSDKAppId(Context context) {
        String appId = "";

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appId += appInfo.metaData.getString("ly.sdk.appid");
        } catch (Exception e) {
            e.printStackTrace();
        }

        log(TAG, "parseSDKAppId: " + appId);
        return appId;
    }

    /**
     * Handles a missing key or missing meta-data the same way parseSDKAppId does.
     */
    public static String parseSDKAppKey(Context context) {
        String appKey = "";

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appKey += appInfo.metaData.getString("ly.sdk.appkey");
        } catch (Exception e) {
            e.printStackTrace();
        }

        log(TAG, "parseSDKAppKey: " + appKey);
        return appKey;
    }

    public static String parseSDKAppSecret(Context context) {
        String appSecret = "";

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appSecret += appInfo.metaData.getString("ly.sdk.appsecret");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // the secret itself is never written to the log
        log(TAG, "parseSDKAppSecret: " + (appSecret.isEmpty() ? "" : "***"));
        return appSecret;
    }

    public static boolean parseSDKDebugMode(Context context) {
        boolean debugMode = false;

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // getBoolean yields false when the key is absent.
            debugMode = appInfo.metaData.getBoolean("ly.sdk.debugmode");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When called from initDebugMode, this runs before isDebugMode is assigned, so it prints
        // only if debug logging was already on.
        log(TAG, "parseSDKDebugMode: " + debugMode);
        return debugMode;
    }


    /**
     * login callback result format
     */
    public static String makeLoginCallbackResultMsg(String platId, String session) {
        // Values are inserted verbatim: platId "7" and session "abc" give
        // {"platId":"7","session":"abc"}.
        return "{\"platId\":\"" + platId + "\",\"session\":\"" + session + "\"}";
    }


    /**
     * pay callback result format
     */
    public static String makePayCallbackResultMsg(String rechargeId, String msg) {
        return "{\"rechargeId\":\"" + rechargeId + "\",\"msg\":\"" + msg + "\"}";
    }

    public static String makePayCallbackResultMsgWithCancelAction(String rechargeId, String msg) {
        // Same shape as makePayCallbackResultMsg, plus an unquoted boolean field isCancel set to
        // true.
        return "{\"rechargeId\":\"" + rechargeId + "\",\"msg\":\"" + msg + "\",\"isCancel\":true}";
    }
}
