package com.bytedance.sdk.a.b;

import java.io.IOException;

import okhttp3.Call;

/**
 * Stand-in for the ad SDK's shrunk copy of OkHttp (the ad SDK is not rebuilt here):
 * the call, handed on to OkHttp 3's Call. a() is execute. (Its letter is not visible to its caller
 * and is chosen here.)
 */
public class e {
    private final Call call;

    e(Call call) {
        this.call = call;
    }

    public aa a() throws IOException {
        return new aa(call.execute());
    }
}
