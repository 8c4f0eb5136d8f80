package com.belvanix.migamesdk.bean.result;

import java.util.Map;

/**
 * Result map handed back by the Alipay client; resultStatus "9000" means paid.
 */
public class ResultAliPay {
    private String resultStatus;

    public ResultAliPay(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
