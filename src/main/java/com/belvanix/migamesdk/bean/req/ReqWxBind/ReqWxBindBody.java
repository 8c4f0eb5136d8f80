/*
 * Combines a user part, a timestamp and a ReqWxBindWeixin, which holds an appid and a code, into
 * one request body.
 */
package com.belvanix.migamesdk.bean.req.ReqWxBind;

import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodyUser;

public class ReqWxBindBody {

    private String timestamp;
    private ReqBodyUser user;

    /**
     * A nested object, so appid and code are reached through getWeixin(), which returns null if
     * the setter was never called.
     */
    private ReqWxBindWeixin weixin;

    public String getTimestamp() {
        return timestamp;
    }

    public ReqBodyUser getUser() {
        return user;
    }

    public ReqWxBindWeixin getWeixin() {
        return weixin;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setWeixin(ReqWxBindWeixin weixin) {
        this.weixin = weixin;
    }
}
