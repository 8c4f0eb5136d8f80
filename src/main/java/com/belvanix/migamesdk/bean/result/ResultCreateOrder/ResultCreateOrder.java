/*
 * Holds a created order's id and the list of ResultCreateOrderPaymentMethod entries offered for
 * it; the list is returned as stored, so callers share the same list.
 */
package com.belvanix.migamesdk.bean.result.ResultCreateOrder;

import java.util.List;

public class ResultCreateOrder {

    private String id;
    private List<ResultCreateOrderPaymentMethod> pay_method;

    public String getId() {
        return id;
    }

    public List<ResultCreateOrderPaymentMethod> getPay_method() {
        return pay_method;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPay_method(List<ResultCreateOrderPaymentMethod> pay_method) {
        this.pay_method = pay_method;
    }
}
