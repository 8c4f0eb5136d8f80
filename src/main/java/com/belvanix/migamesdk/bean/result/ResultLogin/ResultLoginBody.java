package com.belvanix.migamesdk.bean.result.ResultLogin;

import java.util.List;

/**
 * Reply to the login calls. status is "ok", "relogin" or an error; user and actions stay null
 * unless sent.
 */
public class ResultLoginBody {
    private List<ResulLoginActions> actions;
    private String errmsg;
    private String status;
    private ResultLoginUser user;

    public List<ResulLoginActions> getActions() {
        return actions;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getStatus() {
        return status;
    }

    public ResultLoginUser getUser() {
        return user;
    }

    public void setActions(List<ResulLoginActions> actions) {
        this.actions = actions;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser(ResultLoginUser user) {
        this.user = user;
    }
}
