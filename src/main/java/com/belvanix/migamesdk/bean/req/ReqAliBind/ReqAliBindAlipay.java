/*
 * Holds the four Alipay binding values (app id, authorization code, merchant and user id) as plain
 * strings with no checks, so each stays null until its setter runs and any value, including an
 * empty one, is stored as given.
 */
package com.belvanix.migamesdk.bean.req.ReqAliBind;

public class ReqAliBindAlipay {
    /**
     * 支付宝绑定或更换-appid
     */
    private String appid;

    /**
     * 支付宝绑定或更换-授权码
     */
    private String code;

    /**
     * 支付宝绑定或更换-商户
     */
    private String merchantId;
    /**
     * 支付宝绑定或更换-用户ID
     */
    private String userId;

    public String getAppid() {
        return appid;
    }

    public String getCode() {
        return code;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    /**
     * The code is stored exactly as passed; nothing here trims it, validates it or clears it after
     * it is read.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
