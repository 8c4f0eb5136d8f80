package com.belvanix.migamesdk.bean.req.ReqPublicBody;

/**
 * Device part of the request bodies: the device id only, without the init extend.
 */
public class ReqBodyDevice {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
