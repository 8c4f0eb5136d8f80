/*
 * Groups the weixin code and appid pair for the login body; both are plain strings that stay null
 * until set.
 */
package com.belvanix.migamesdk.bean.req.ReqLogin;

/**
 * 登录接口Body中微信代码参数
 */
public class ReqLoginWx {

    private String code;

    private String appid;

    public String getAppid() {
        return appid;
    }

    public String getCode() {
        return code;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
