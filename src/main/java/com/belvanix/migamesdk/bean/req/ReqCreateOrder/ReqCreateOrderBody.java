/*
 * Bundles a ReqCreateOrder with a timestamp string and a ReqBodyUser, the same three-part shape as
 * the order-check body.
 */
package com.belvanix.migamesdk.bean.req.ReqCreateOrder;

import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodyUser;

public class ReqCreateOrderBody {
    public ReqCreateOrder getOrder() {
        return order;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public ReqBodyUser getUser() {
        return user;
    }

    public void setOrder(ReqCreateOrder order) {
        this.order = order;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    /**
     * Each field starts null, and each getter returns whatever its setter last stored, including
     * null.
     */
    private ReqCreateOrder order;
    private String timestamp;
    private ReqBodyUser user;
}
