/*
 * Groups an Alipay binding payload with a timestamp string and a ReqBodyUser, the same
 * timestamp-plus-user pairing that the other request bodies use.
 */
package com.belvanix.migamesdk.bean.req.ReqAliBind;

import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodyUser;

public class ReqAliBindBody {
    public ReqAliBindAlipay getAlipay() {
        return alipay;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public ReqBodyUser getUser() {
        return user;
    }

    public void setAlipay(ReqAliBindAlipay alipay) {
        this.alipay = alipay;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    /**
     * 支付宝绑定或更换
     */
    private ReqAliBindAlipay alipay;
    /**
     * The timestamp is kept as a string, so its format is whatever the caller sets.
     */
    private String timestamp;
    private ReqBodyUser user;
}
