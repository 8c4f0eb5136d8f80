/*
 * Holds a single payParam string, read and written through one getter and setter pair.
 */
package com.belvanix.migamesdk.bean.result;

public class ResultAlipayInitBody {
    private String payParam;

    public String getPayParam() {
        return payParam;
    }

    public void setPayParam(String payParam) {
        this.payParam = payParam;
    }


}
