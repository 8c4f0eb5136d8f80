package com.bytedance.sdk.a.b;

import java.util.Set;

import okhttp3.Headers;

/**
 * Stand-in for the ad SDK's shrunk copy of OkHttp (the ad SDK is not rebuilt here):
 * the headers, handed on to OkHttp 3's Headers: a(name) get, b() names.
 */
public class r {
    private final Headers headers;

    r(Headers headers) {
        this.headers = headers;
    }

    public String a(String name) {
        return headers.get(name);
    }

    public Set<String> b() {
        return headers.names();
    }
}
