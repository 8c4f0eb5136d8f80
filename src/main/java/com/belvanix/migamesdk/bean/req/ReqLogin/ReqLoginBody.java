/*
 * Models the login request body: user, device, app and sdk blocks, a weixin block, a username and
 * password pair and a timestamp. Nothing here requires any particular subset to be set, so an
 * unset field stays null.
 */
package com.belvanix.migamesdk.bean.req.ReqLogin;

import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodyApp;
import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodyDevice;
import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodySdk;
import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodyUser;

/**
 * 登录接口请求body部分
 */
public class ReqLoginBody {

    private ReqBodyUser user;

    private ReqBodyDevice device;

    private ReqBodyApp app;

    private ReqBodySdk sdk;

    /**
     * The weixin block with code and appid sits beside username and password, and no code here
     * picks between them.
     */
    private ReqLoginWx weixin;

    /**
     * The password is stored exactly as the setter receives it; no encoding or checks happen in
     * this class.
     */
    private String password;

    private String username;

    /**
     * The timestamp is a String with no format enforced here.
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

    public ReqBodyUser getUser() {
        return user;
    }

    public String getUsername() {
        return username;
    }

    public ReqLoginWx getWeixin() {
        return weixin;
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

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWeixin(ReqLoginWx weixin) {
        this.weixin = weixin;
    }
}
