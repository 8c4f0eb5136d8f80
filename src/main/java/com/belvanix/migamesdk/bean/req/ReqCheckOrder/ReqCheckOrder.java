package com.belvanix.migamesdk.bean.req.ReqCheckOrder;

/**
 * Order part of the check-order body: the order id.
 */
public class ReqCheckOrder {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
