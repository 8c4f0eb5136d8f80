/*
 * User centre setting: a type string and a URL, both null until set.
 */
package com.belvanix.migamesdk.bean.result.ResultInit;

/**
 * User centre part of the init config.
 */
public class ResultInitUserCenter {
    private String type;
    private String url;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
