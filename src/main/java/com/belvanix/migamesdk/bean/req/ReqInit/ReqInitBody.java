/*
 * Carries the init request body: a device block, the shared sdk and app blocks and a timestamp,
 * all read and set through plain accessors.
 */
package com.belvanix.migamesdk.bean.req.ReqInit;

import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodyApp;
import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodySdk;

public class ReqInitBody {

    /**
     * A ReqInitDevice with its own extend block, not the shared ReqBodyDevice that the login,
     * register and open/close bodies use.
     */
    private ReqInitDevice device;
    private ReqBodySdk sdk;
    private ReqBodyApp app;
    private String timestamp;

    public ReqBodyApp getApp() {
        return app;
    }

    public ReqInitDevice getDevice() {
        return device;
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

    public void setDevice(ReqInitDevice device) {
        this.device = device;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
