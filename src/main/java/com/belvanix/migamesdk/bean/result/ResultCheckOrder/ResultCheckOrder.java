/*
 * Describes one order by its id plus two separate status strings, pay_status and trade_status;
 * ResultCheckOrderBody holds it in its order field.
 */
package com.belvanix.migamesdk.bean.result.ResultCheckOrder;

public class ResultCheckOrder {
    private String id;
    /**
     * The two status fields are distinct, and this class neither relates nor compares them.
     */
    private String pay_status;
    private String trade_status;

    public String getId() {
        return id;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getTrade_status() {
        return trade_status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public void setTrade_status(String trade_status) {
        this.trade_status = trade_status;
    }
}
