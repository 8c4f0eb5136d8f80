/*
 * Customer service settings from the init config: agreement, privacy, QQ and phone, each a String.
 * Each is null until set, and no format is checked.
 */
package com.belvanix.migamesdk.bean.result.ResultInit;

/**
 * Customer service part of the init config.
 */
public class ResultInitService {
    /**
     * Stored as given; nothing here checks whether the value is a link or plain text.
     */
    private String agreement;
    private String privacy;
    private String qq;
    private String tel;

    public String getAgreement() {
        return agreement;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getQq() {
        return qq;
    }

    public String getTel() {
        return tel;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
