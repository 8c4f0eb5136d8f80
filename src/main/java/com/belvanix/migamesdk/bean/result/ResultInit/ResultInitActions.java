package com.belvanix.migamesdk.bean.result.ResultInit;

/**
 * One action of the init reply; type is app_list, open_close, update, mqtt, close, proxy or
 * trampoline.
 */
public class ResultInitActions {
    private String force;
    private String message;
    private String target;
    private String type;

    public String getForce() {
        return force;
    }

    public String getMessage() {
        return message;
    }

    public String getTarget() {
        return target;
    }

    public String getType() {
        return type;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setType(String type) {
        this.type = type;
    }
}
