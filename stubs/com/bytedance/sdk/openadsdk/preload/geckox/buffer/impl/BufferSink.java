package com.bytedance.sdk.openadsdk.preload.geckox.buffer.impl;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the ad SDK's download buffer (the ad SDK is not rebuilt here): writes what it is
 * given into the stream it wraps.
 */
public class BufferSink {
    private final OutputStream out;

    public BufferSink(OutputStream out) {
        this.out = out;
    }

    public void write(byte[] buffer, int offset, int length) throws IOException {
        out.write(buffer, offset, length);
    }
}
