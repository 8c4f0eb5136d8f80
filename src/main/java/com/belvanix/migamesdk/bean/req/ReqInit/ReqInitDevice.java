/*
 * Pairs a device id string with a ReqInitExtend of further device details; both stay null until
 * set.
 */
package com.belvanix.migamesdk.bean.req.ReqInit;

public class ReqInitDevice {
    private String id;
    private ReqInitExtend extend;

    public ReqInitExtend getExtend() {
        return extend;
    }

    public String getId() {
        return id;
    }

    public void setExtend(ReqInitExtend extend) {
        this.extend = extend;
    }

    public void setId(String id) {
        this.id = id;
    }
}
