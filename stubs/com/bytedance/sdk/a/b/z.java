package com.bytedance.sdk.a.b;

import okhttp3.RequestBody;

/**
 * Stand-in for the ad SDK's shrunk copy of OkHttp (the ad SDK is not rebuilt here):
 * the request body, handed on to OkHttp 3's RequestBody. a(type, content) is create.
 */
public class z {
    final RequestBody body;

    private z(RequestBody body) {
        this.body = body;
    }

    public static z a(u contentType, String content) {
        return new z(RequestBody.create(contentType.mediaType, content));
    }
}
