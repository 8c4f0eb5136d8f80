/*
 * Holds a list of ResultAdCode entries together with an app id and an oid; ResultInitConfig
 * reaches it through its adconfig field.
 */
package com.belvanix.migamesdk.bean.result.ResultAdConfig;

import java.util.List;

public class ResultAdConfig {

    /**
     * Null until set, so iterating over it without a check can throw.
     */
    private List<ResultAdCode> ad_code;
    private String app_id;
    private String oid;

    public List<ResultAdCode> getAd_code() {
        return ad_code;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getOid() {
        return oid;
    }

    public void setAd_code(List<ResultAdCode> ad_code) {
        this.ad_code = ad_code;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }
}
