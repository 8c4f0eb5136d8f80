package com.bytedance.sdk.a.b;

import okhttp3.MediaType;

/**
 * Stand-in for the ad SDK's shrunk copy of OkHttp (the ad SDK is not rebuilt here):
 * the media type, handed on to OkHttp 3's MediaType. a(string) is parse.
 */
public class u {
    final MediaType mediaType;

    private u(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public static u a(String string) {
        return new u(MediaType.parse(string));
    }
}
