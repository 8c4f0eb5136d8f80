/*
 * Returns a URI query parameter, giving "" instead of null when the key is absent.
 */
package com.belvanix.migamesdk.utils;

import android.net.Uri;

public class UriUtils {

    //  取 uri 中的参数, 没有该参数时返回 ""
    public static String getQueryParameter(Uri uri, String key) {
        String value = uri.getQueryParameter(key);
        return value == null ? "" : value;
    }
}
