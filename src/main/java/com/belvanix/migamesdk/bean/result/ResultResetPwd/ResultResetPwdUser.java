package com.belvanix.migamesdk.bean.result.ResultResetPwd;

/**
 * User part of the password reset reply.
 */
public class ResultResetPwdUser {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
