package com.bytedance.sdk.openadsdk.preload.geckox.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stand-in for the ad SDK's IO helper (the ad SDK is not rebuilt here): closes a stream, if any,
 * and ignores a failure to close it.
 */
public class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
