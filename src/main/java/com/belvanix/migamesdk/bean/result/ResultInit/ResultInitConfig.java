/*
 * Groups init settings: an adaption part, an ad config, an auto_login string, a docker part, a
 * service part and a user center part. Each is a plain field behind a getter and a setter, and
 * each is null until set.
 */
package com.belvanix.migamesdk.bean.result.ResultInit;

import com.belvanix.migamesdk.bean.result.ResultAdConfig.ResultAdConfig;

public class ResultInitConfig {
    private ResultInitadaption adaption;
    /**
     * Imported from the ResultAdConfig package, so it is the same type used there and not a
     * ResultInit class.
     */
    private ResultAdConfig adconfig;
    /**
     * A String, not a boolean, so readers compare its text; it is null when unset.
     */
    private String auto_login;
    private ResultInitDocker docker;
    private ResultInitService service;
    private ResultInitUserCenter user_center;


    public ResultInitadaption getAdaption() {
        return adaption;
    }

    public ResultAdConfig getAdconfig() {
        return adconfig;
    }

    public String getAuto_login() {
        return auto_login;
    }

    public ResultInitDocker getDocker() {
        return docker;
    }

    public ResultInitService getService() {
        return service;
    }

    public ResultInitUserCenter getUser_center() {
        return user_center;
    }

    public void setAdaption(ResultInitadaption adaption) {
        this.adaption = adaption;
    }

    public void setAdconfig(ResultAdConfig adconfig) {
        this.adconfig = adconfig;
    }

    public void setAuto_login(String auto_login) {
        this.auto_login = auto_login;
    }

    public void setDocker(ResultInitDocker docker) {
        this.docker = docker;
    }

    public void setService(ResultInitService service) {
        this.service = service;
    }

    public void setUser_center(ResultInitUserCenter user_center) {
        this.user_center = user_center;
    }



}
