/*
 * Pairs a mobile number and its SMS verification code with a timestamp string and a ReqBodyUser
 * for a phone-binding request, and checks none of them.
 */
package com.belvanix.migamesdk.bean.req.ReqBindPhone;

import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodyUser;

public class ReqBindPhoneBody {
    public String getMobile() {
        return mobile;
    }

    public String getSms_code() {
        return sms_code;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public ReqBodyUser getUser() {
        return user;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * The code stays a string and is never parsed as a number, so a leading zero such as in "0123"
     * is kept.
     */
    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    /**
     * 绑定手机
     */
    private String mobile;


    /**
     * 验证码
     */
    private String sms_code;

    private String timestamp;
    private ReqBodyUser user;
}
