/*
 * Holds the fields of a password-reset request: the shared app, device and sdk parts, a mobile
 * number, a new password, an SMS code and a timestamp. Each field has a plain setter and getter
 * pair with no checks, so every field stays null until its setter is called.
 */
package com.belvanix.migamesdk.bean.req.ReqResetPwd;

import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodyApp;
import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodyDevice;
import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodySdk;

public class ReqResetPwdBody {

    private ReqBodyApp app;
    private ReqBodyDevice device;
    private String mobile;
    /**
     * Kept as a plain String and returned exactly as stored; nothing in this class masks or
     * transforms it.
     */
    private String new_password;
    private ReqBodySdk sdk;
    private String sms_code;
    /**
     * The timestamp is a String, not a number, so its format is whatever the caller sets.
     */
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

    public String getNew_password() {
        return new_password;
    }

    public ReqBodySdk getSdk() {
        return sdk;
    }

    public String getSms_code() {
        return sms_code;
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

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
