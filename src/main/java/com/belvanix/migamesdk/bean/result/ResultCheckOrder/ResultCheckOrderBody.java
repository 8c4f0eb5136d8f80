/*
 * Wraps a ResultCheckOrder with a status string and an errmsg string. Nothing here links errmsg to
 * any status value, and order stays null until set, so reading code checks both itself.
 */
package com.belvanix.migamesdk.bean.result.ResultCheckOrder;

public class ResultCheckOrderBody {
    private String errmsg;
    private ResultCheckOrder order;
    private String status;

    public String getErrmsg() {
        return errmsg;
    }

    public ResultCheckOrder getOrder() {
        return order;
    }

    public String getStatus() {
        return status;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setOrder(ResultCheckOrder order) {
        this.order = order;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
