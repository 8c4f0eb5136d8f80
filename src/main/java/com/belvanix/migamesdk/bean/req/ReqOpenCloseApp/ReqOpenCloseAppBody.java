/*
 * Models the open/close request body: two string lists plus the shared device, app and sdk blocks
 * and a timestamp.
 */
package com.belvanix.migamesdk.bean.req.ReqOpenCloseApp;

import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodyApp;
import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodyDevice;
import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodySdk;

import java.util.List;

/**
 * 开启关闭Body
 */
public class ReqOpenCloseAppBody {

    /**
     * The setter stores the caller's list reference and the getter returns that same reference, so
     * later changes to the list show up here; order and duplicates are kept as given.
     */
    private List<String> open;

    /**
     * Nothing stops the same string from appearing in both open and close, or either list from
     * being null or empty.
     */
    private List<String>  close;

    private ReqBodyDevice device;

    private ReqBodyApp app;

    private ReqBodySdk sdk;

    private String timestamp;

    public ReqBodyApp getApp() {
        return app;
    }

    public List<String> getClose() {
        return close;
    }

    public ReqBodyDevice getDevice() {
        return device;
    }

    public List<String> getOpen() {
        return open;
    }

    public ReqBodySdk getSdk() {
        return sdk;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setApp(ReqBodyApp app) {
        this.app = app;
    }

    public void setClose(List<String> close) {
        this.close = close;
    }

    public void setDevice(ReqBodyDevice device) {
        this.device = device;
    }

    public void setOpen(List<String> open) {
        this.open = open;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
