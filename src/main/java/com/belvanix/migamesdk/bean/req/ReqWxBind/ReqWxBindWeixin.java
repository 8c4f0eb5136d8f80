/*
 * Holds an appid and a code as two Strings, nested in the weixin field of ReqWxBindBody; both
 * start null.
 */
package com.belvanix.migamesdk.bean.req.ReqWxBind;

public class ReqWxBindWeixin {

    private String appid;
    private String code;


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
