package com.bytedance.sdk.openadsdk.preload.geckox.download;

import java.util.Map;

/**
 * Stand-in for the ad SDK's HTTP result (the ad SDK is not rebuilt here): headers, body, status
 * code and status message of one reply.
 */
public class HttpResult {
    public final Map<String, String> headers;
    public final String body;
    public final int code;
    public final String msg;

    public HttpResult(Map<String, String> headers, String body, int code, String msg) {
        this.headers = headers;
        this.body = body;
        this.code = code;
        this.msg = msg;
    }
}
