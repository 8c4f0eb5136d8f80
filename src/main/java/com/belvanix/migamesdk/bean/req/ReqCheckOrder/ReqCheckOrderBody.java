/*
 * Wraps a ReqCheckOrder in an order field with a timestamp string and a ReqBodyUser, the same
 * shape as the order-creation body but with the order-check payload.
 */
package com.belvanix.migamesdk.bean.req.ReqCheckOrder;

import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodyUser;

public class ReqCheckOrderBody {
    public ReqCheckOrder getOrder() {
        return order;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public ReqBodyUser getUser() {
        return user;
    }

    public void setOrder(ReqCheckOrder order) {
        this.order = order;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    /**
     * The order stays null until setOrder runs, and getOrder returns null in that case.
     */
    private ReqCheckOrder order;
    private String timestamp;
    private ReqBodyUser user;
}
