package com.bytedance.sdk.a.b;

import okhttp3.Response;

/**
 * Stand-in for the ad SDK's shrunk copy of OkHttp (the ad SDK is not rebuilt here):
 * the response, handed on to OkHttp 3's Response: c() code, d() message, f() headers, g() body.
 */
public class aa {
    private final Response response;

    aa(Response response) {
        this.response = response;
    }

    public int c() {
        return response.code();
    }

    public String d() {
        return response.message();
    }

    public r f() {
        return new r(response.headers());
    }

    public ab g() {
        return new ab(response.body());
    }
}
