/*
 * Models the register request body: device, sdk and app blocks, a username and password, and a
 * timestamp, each with plain accessors.
 */
package com.belvanix.migamesdk.bean.req.ReqRegister;

import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodyApp;
import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodyDevice;
import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodySdk;

public class ReqRegisterBody {

    /**
     * Uses the same shared device, sdk and app types as the login body, but has no user or weixin
     * block.
     */
    private ReqBodyDevice device;
    private ReqBodySdk sdk;
    private ReqBodyApp app;
    /**
     * The username and password are stored as passed, with no length, empty or null checks here.
     */
    private String username;
    private String password;
    /**
     * The timestamp is a String and is never filled in automatically; the caller must set it.
     */
    private String timestamp;

    public ReqBodyApp getApp() {
        return app;
    }

    public ReqBodyDevice getDevice() {
        return device;
    }

    public String getPassword() {
        return password;
    }

    public ReqBodySdk getSdk() {
        return sdk;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUsername() {
        return username;
    }

    public void setApp(ReqBodyApp app) {
        this.app = app;
    }

    public void setDevice(ReqBodyDevice device) {
        this.device = device;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
