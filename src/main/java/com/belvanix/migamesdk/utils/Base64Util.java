/*
 * Decodes Base64 text into raw bytes with the platform decoder's DEFAULT flags.
 */
package com.belvanix.migamesdk.utils;

import android.util.Base64;

public class Base64Util {

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
