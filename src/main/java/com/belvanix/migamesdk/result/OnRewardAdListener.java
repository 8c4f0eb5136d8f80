/*
 * Listener with two no-argument callbacks: video completed and video error.
 */
package com.belvanix.migamesdk.result;

/**
 * 激励视频广告的回调接口
 */
public interface OnRewardAdListener {
    void onVideoComplete();

    void onVideoError();
}
