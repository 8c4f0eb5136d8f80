package com.bytedance.sdk.a.b;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the ad SDK's shrunk copy of OkHttp (the ad SDK is not rebuilt here):
 * the client, handed on to real OkHttp 3's OkHttpClient. a(request) is newCall.
 */
public class v {
    private final OkHttpClient client;

    v(OkHttpClient client) {
        this.client = client;
    }

    public e a(y request) {
        return new e(client.newCall(request.request));
    }

    /** The client's builder: a, b, c = connect, read, write timeout; a() = build. */
    public static class a_2 {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public a_2 a(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public a_2 b(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public a_2 c(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        public v a() {
            return new v(builder.build());
        }
    }
}
