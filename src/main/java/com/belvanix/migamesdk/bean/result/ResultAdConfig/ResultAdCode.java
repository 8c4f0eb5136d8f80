package com.belvanix.migamesdk.bean.result.ResultAdConfig;

/**
 * One ad code of the ad config; id is "1" to "6".
 */
public class ResultAdCode {
    private String code;
    private String id;

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }
}
