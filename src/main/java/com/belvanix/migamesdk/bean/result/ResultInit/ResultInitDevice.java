package com.belvanix.migamesdk.bean.result.ResultInit;

/**
 * Device part of the init reply: the id the server gives this device.
 */
public class ResultInitDevice {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
