/*
 * Wraps a ResultCreateOrder with status and errmsg strings, in the same layout as
 * ResultCheckOrderBody. The order field stays null unless set, so callers check it before reading
 * the id or the payment methods.
 */
package com.belvanix.migamesdk.bean.result.ResultCreateOrder;

public class ResultCreateOrderBody {
    private String errmsg;
    private ResultCreateOrder order;
    private String status;

    public String getErrmsg() {
        return errmsg;
    }

    public ResultCreateOrder getOrder() {
        return order;
    }

    public String getStatus() {
        return status;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setOrder(ResultCreateOrder order) {
        this.order = order;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
