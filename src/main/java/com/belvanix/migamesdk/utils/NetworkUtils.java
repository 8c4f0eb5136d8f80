/*
 * Reports connectivity from the currently active network, using the application context held by
 * ResourceUtils, which must already be initialised.
 */
package com.belvanix.migamesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetworkUtils {

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) ResourceUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active, and both public checks treat that as false.
        return manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = getActiveNetworkInfo();
        // isWifi checks only the network type, not whether the network is connected yet.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
