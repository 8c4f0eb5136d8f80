package com.belvanix.migamesdk.bean.result.ResultLogin;

/**
 * One action of the login reply: type "mobile" or "real_name", force "1" when it must be done.
 */
public class ResulLoginActions {
    private String force;
    private String type;

    public String getForce() {
        return force;
    }

    public String getType() {
        return type;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public void setType(String type) {
        this.type = type;
    }
}
