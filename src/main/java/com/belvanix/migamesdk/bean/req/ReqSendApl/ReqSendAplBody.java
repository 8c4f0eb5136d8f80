/*
 * Groups an app list with the shared app, device and sdk parts and a timestamp into one request
 * body. Getters and setters pass references straight through, so the list held is the caller's own
 * list.
 */
package com.belvanix.migamesdk.bean.req.ReqSendApl;

import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodyApp;
import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodyDevice;
import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodySdk;

import java.util.List;

public class ReqSendAplBody {

    private ReqBodyApp app;
    /**
     * Raw List, so the element type isn't fixed: any objects can be added, and code that reads the
     * elements must cast them.
     */
    private List app_list;
    private ReqBodyDevice device;
    private ReqBodySdk sdk;
    private String timestamp;

    public ReqBodyApp getApp() {
        return app;
    }

    public List getApp_list() {
        return app_list;
    }

    public ReqBodyDevice getDevice() {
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

    /**
     * Stores the given list itself, so later changes the caller makes to that list show up here.
     */
    public void setApp_list(List app_list) {
        this.app_list = app_list;
    }
    
    public void setDevice(ReqBodyDevice device) {
        this.device = device;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }




}
