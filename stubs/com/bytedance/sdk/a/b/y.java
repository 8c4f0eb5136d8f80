package com.bytedance.sdk.a.b;

import okhttp3.Request;

/**
 * Stand-in for the ad SDK's shrunk copy of OkHttp (the ad SDK is not rebuilt here):
 * the request, handed on to OkHttp 3's Request.
 */
public class y {
    final Request request;

    y(Request request) {
        this.request = request;
    }

    /** The request's builder: a(url), a(body) = post, a() = get, d() = build. */
    public static class a_2 {
        private final Request.Builder builder = new Request.Builder();

        public a_2 a(String url) {
            builder.url(url);
            return this;
        }

        public a_2 a(z body) {
            builder.post(body.body);
            return this;
        }

        public a_2 a() {
            builder.get();
            return this;
        }

        public y d() {
            return new y(builder.build());
        }
    }
}
