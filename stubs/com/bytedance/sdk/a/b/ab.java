package com.bytedance.sdk.a.b;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * Stand-in for the ad SDK's shrunk copy of OkHttp (the ad SDK is not rebuilt here):
 * the response body, handed on to OkHttp 3's ResponseBody: c() byteStream, e() string. (Its letter
 * is not visible to its caller and is chosen here.)
 */
public class ab {
    private final ResponseBody body;

    ab(ResponseBody body) {
        this.body = body;
    }

    public InputStream c() {
        return body.byteStream();
    }

    public String e() throws IOException {
        return body.string();
    }
}
