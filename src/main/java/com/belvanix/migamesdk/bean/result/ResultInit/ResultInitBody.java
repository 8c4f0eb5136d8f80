/*
 * Collects the parts of an init result: a list of ResultInitActions, the ResultInitApiList, a
 * ResultInitConfig, device and server parts, a url, and status with errmsg. Nested objects are
 * held by reference, so changes made through a returned part show up in this body.
 */
package com.belvanix.migamesdk.bean.result.ResultInit;

import java.util.List;

public class ResultInitBody {

    /**
     * Null until set, so an empty list and a missing list are different states here.
     */
    private List<ResultInitActions> actions;
    private ResultInitApiList api_list;
    private ResultInitConfig config;
    private ResultInitDevice device;
    private String errmsg;
    private ResultInitServer server;
    /**
     * status and errmsg are separate Strings, and nothing in this class sets one from the other.
     */
    private String status;
    private String url;

    public List<ResultInitActions> getActions() {
        return actions;
    }

    public ResultInitApiList getApi_list() {
        return api_list;
    }

    public ResultInitConfig getConfig() {
        return config;
    }

    public ResultInitDevice getDevice() {
        return device;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ResultInitServer getServer() {
        return server;
    }

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public void setActions(List<ResultInitActions> actions) {
        this.actions = actions;
    }

    public void setApi_list(ResultInitApiList api_list) {
        this.api_list = api_list;
    }

    public void setConfig(ResultInitConfig config) {
        this.config = config;
    }

    public void setDevice(ResultInitDevice device) {
        this.device = device;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setServer(ResultInitServer server) {
        this.server = server;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
