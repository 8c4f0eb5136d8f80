/*
 * Plain holder for the subscribe reply: status and errmsg sit beside a nested payload object, and
 * all three are only stored and returned, so payload stays null until something sets it.
 */
package com.belvanix.migamesdk.bean.result.ResultSubscribe;

/**
 * Reply to subscribe: the broker settings are in payload.
 */
public class ResultSubscribeBody {
    private String errmsg;
    /**
     * Broker settings; read them only after checking status, since nothing here fills or validates
     * this object.
     */
    private ResultSubscribePayload payload;
    private String status;

    public String getErrmsg() {
        return errmsg;
    }

    public ResultSubscribePayload getPayload() {
        return payload;
    }

    public String getStatus() {
        return status;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setPayload(ResultSubscribePayload payload) {
        this.payload = payload;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
