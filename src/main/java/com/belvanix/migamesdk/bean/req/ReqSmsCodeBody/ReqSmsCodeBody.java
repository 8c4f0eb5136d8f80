/*
 * Gathers a mobile number, a purpose string, the shared app, device and sdk parts and a timestamp
 * for an SMS code request. Fields start null and change only through their setters, which store
 * each value without checks.
 */
package com.belvanix.migamesdk.bean.req.ReqSmsCodeBody;

import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodyApp;
import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodyDevice;
import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodySdk;

public class ReqSmsCodeBody {
    private ReqBodyApp app;
    private ReqBodyDevice device;
    /**
     * There is no format check on the number; an empty or null value is stored as given.
     */
    private String mobile;
    /**
     * Free-form String; this class keeps no list of allowed values.
     */
    private String purpose;
    private ReqBodySdk sdk;
    private String timestamp;

    public ReqBodyApp getApp() {
        return app;
    }

    public ReqBodyDevice getDevice() {
        return device;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPurpose() {
        return purpose;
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

    public void setDevice(ReqBodyDevice device) {
        this.device = device;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
